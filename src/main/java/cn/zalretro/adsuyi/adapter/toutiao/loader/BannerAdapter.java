/*
 * Receives banner load results and click, show and error callbacks from the ad SDK and re-posts
 * each one as a task on a main-thread Handler. The Banner*Task classes then read this adapter's
 * package-private bannerAd and adInfo fields to build the ad info and notify the listener. adInfo
 * is only set by the load task, so a click task that runs before it exists reports nothing.
 * release() clears the fields and nulls the handler, so later SDK callbacks post nothing.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.BannerAdInfo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAdapter extends ToutiaoBaseAdapter<ADSuyiBannerAdListener> implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    ADSuyiBannerAd bannerAd;
    BannerAdInfo adInfo;
    /**
     * Bound to the main looper so listener calls run on the UI thread whatever thread the SDK
     * calls from; each callback checks it for null because release() clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BannerAdapter(ADSuyiBannerAd bannerAd, String platformPosId, ADSuyiBannerAdListener listener) {
        super(platformPosId, listener);
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (this.handler != null) {
            this.handler.post(new BannerClickTask(this));
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        if (this.handler != null) {
            this.handler.post(new BannerExposeTask(this));
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
    }

    @Override
    public void onError(int i, String s) {
        if (this.handler != null) {
            this.handler.post(new BannerErrorTask(this, i, s));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (handler != null) {
            handler.post(new BannerLoadTask(this, list));
        }
    }

    @Override
    public void release() {
        super.release();
        bannerAd = null;
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if (handler != null) {
            // Drops queued load, click, show and error tasks so none reach the listener after
            // release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
