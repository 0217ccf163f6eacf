/*
 * Adapts the SDK's express splash load and error callbacks, posting each as work on a main-thread
 * Handler. A non-empty result keeps its first ad in expressAd; SplashReceiveTask then hands it to
 * an attached AdController or calls showAd, which releases the controller and posts SplashLoadTask
 * to attach the listener to the container, build the SplashAdInfo and bind the dislike callback.
 * Errors and empty results go to the controller while one is attached, otherwise to onAdFailed.
 * release() clears the container, ad info and ad and removes pending tasks.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.control.AdController;
import cn.zalretro.adsuyi.adapter.toutiao.control.AdLoadError;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class SplashAdapter extends ToutiaoBaseAdapter<ADSuyiSplashAdListener> implements TTAdNative.NativeExpressAdListener {

    private Activity activity;
    ADSuyiSplashAdContainer container;

    TTNativeExpressAd expressAd;
    SplashAdInfo adInfo;

    private Handler handler = new Handler(Looper.getMainLooper());

    volatile AdController adController;

    public SplashAdapter(Activity activity, ADSuyiSplashAdContainer container, String platformPosId, ADSuyiSplashAdListener adListener, AdController adController) {
        super(platformPosId, adListener);
        this.activity = activity;
        this.container = container;
        this.adController = adController;
    }

    @Override
    public void onError(int i, String s) {
        if(handler != null) {
            // The lambda reads adController when it runs, not when posted, so a controller
            // released in between sends the error to onAdFailed.
            handler.post(() -> {
                if (adController != null) {
                    adController.onError(new AdLoadError(i, s));
                } else {
                    onAdFailed(i, s);
                }
            });
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if(list == null || list.isEmpty()) {
            if(handler != null) {
                handler.post(new SplashNoDataTask(this));
            }
        }else {
            expressAd = list.get(0);
            if(handler != null) {
                handler.post(new SplashReceiveTask(this));
            }
        }
    }

    @Override
    public void release() {
        super.release();
        container = null;
        if(adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(expressAd != null) {
            expressAd = null;
        }
    }

    /**
     * Skipped when the activity is null or finishing, since the dislike callback is registered
     * against that activity.
     */
    void bindDislike() {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        if(expressAd != null) {
            expressAd.setDislikeCallback(activity, new SplashDislikeListener(this));
        }
    }

    public void showAd() {
        if(adController != null) {
            adController.release();
            adController = null;
        }
        if(handler != null) {
            handler.post(new SplashLoadTask(this));
        }
    }

}
