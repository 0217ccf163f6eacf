// Stand-in for the ChinaUMS unified pay plugin (not served by any registry here): requests are dropped, so nothing is paid.
package com.chinaums.pppay.unify;

import android.content.Context;

public final class UnifyPayPlugin {
    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();

    private UnifyPayPlugin() {
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    public void clean() {
    }

    public void sendPayRequest(UnifyPayRequest request) {
        // dropped: the order stays unpaid
    }
}
