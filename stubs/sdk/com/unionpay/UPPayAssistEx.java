// Stand-in for the UnionPay payment plugin (not served by any registry here): no payment screen is started, so nothing is paid.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // nothing is started: the order stays unpaid
    }
}
