// Stand-in for the ADSuyi ad SDK core (not served by any registry here): no ad is loaded; listeners hear failure so the flow goes on.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

/** Adds nothing to the container: loadAd always ends in onAdFailed. */
public class ADSuyiBannerAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADSuyiBannerAdListener listener;

    public ADSuyiBannerAd(Activity activity, ViewGroup container) {
    }

    public void setAutoRefreshInterval(long intervalSeconds) {
    }

    public void setAutoRefreshInterval(int intervalSeconds) {
    }

    public void setOnlySupportPlatform(String platform) {
    }

    public void setListener(ADSuyiBannerAdListener listener) {
        this.listener = listener;
    }

    public void setSceneId(String sceneId) {
    }

    public void loadAd(String posId) {
        handler.post(() -> {
            ADSuyiBannerAdListener l = listener;
            if (l != null) {
                l.onAdFailed(new ADSuyiError(-1, "no ad: ADSuyi ad SDK not available in this build"));
            }
        });
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
