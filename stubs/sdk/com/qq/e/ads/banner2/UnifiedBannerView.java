// Stand-in for the GDT ad SDK (not served by any registry here): no ad is loaded; listeners hear "no ad"/failure so the flow goes on.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/** An empty view: it never shows an ad. */
public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            UnifiedBannerADListener l = listener;
            if (l != null) {
                l.onNoAD(new AdError(-1, "no ad: GDT ad SDK not available in this build"));
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
