// Stand-in for the GDT ad SDK (not served by any registry here): no ad is loaded; listeners hear "no ad"/failure so the flow goes on.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    /** The SDK never starts: the listener hears onStartFailed on the main thread. */
    public static void start(OnStartListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onStartFailed(new Exception("GDT ad SDK not available in this build")));
        }
    }
}
