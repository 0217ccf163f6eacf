// Stand-in for the ADSuyi ad SDK core (not served by any registry here): no ad is loaded; listeners hear failure so the flow goes on.
package cn.zalretro.adsuyi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.listener.ADSuyiInitListener;

public final class ADSuyiSdk {
    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();

    private ADSuyiSdk() {
    }

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    /** Never initialises: the listener hears onFailed on the main thread. */
    public void init(Context context, ADSuyiInitConfig config, ADSuyiInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onFailed("ADSuyi ad SDK not available in this build"));
        }
    }

    public void pauseFloatingAd() {
    }
}
