// Stand-in for the ad SDK's logger (com.obbezo.sdk.logger, not served by any registry here): only e(String), which the
// in-tree device-id interface (com.obbezo.devicehelper.oaId.interfaces.IDeviceIdInterface) calls; it writes to the system log.
package com.obbezo.sdk.logger;

import android.util.Log;

public final class SigmobLog {
    private SigmobLog() {
    }

    public static void e(String msg) {
        Log.e("SigmobLog", String.valueOf(msg));
    }
}
