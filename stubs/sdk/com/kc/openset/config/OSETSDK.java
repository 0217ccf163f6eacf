// Stand-in for the OSET ad SDK (not served by any registry here): it never initialises; the listener hears onError so the flow goes on.
package com.kc.openset.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kc.openset.listener.OSETInitListener;

public final class OSETSDK {
    private static final OSETSDK INSTANCE = new OSETSDK();

    private OSETSDK() {
    }

    public static OSETSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, OSETInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError("OSET ad SDK not available in this build"));
        }
    }
}
