/*
 * Main-thread task that turns the SDK's loaded banner list into a BannerAdInfo and announces it
 * through onAdReceive.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.BannerAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class BannerLoadTask implements Runnable {
    final BannerAdapter adapter;
    final List expressAds;

    BannerLoadTask(BannerAdapter adapter, List expressAds) {
        this.adapter = adapter;
        this.expressAds = expressAds;
    }

    @Override
    public void run() {
        // Only the first ad is used; a null or empty list, a null first entry, or one without an
        // express view is reported as -20110 instead.
        if (this.expressAds != null && !this.expressAds.isEmpty() && this.expressAds.get(0) != null && ((TTNativeExpressAd) this.expressAds.get(0)).getExpressAdView() != null) {
            // A usable ad is dropped with no failure reported when the listener is gone, the
            // banner ad was released or it has no container.
            if (this.adapter.getAdListener() != null && !ADSuyiAdUtil.isReleased(this.adapter.bannerAd) && this.adapter.bannerAd.getContainer() != null) {
                TTNativeExpressAd expressAd = (TTNativeExpressAd) this.expressAds.get(0);
                this.adapter.adInfo = new BannerAdInfo(this.adapter.bannerAd.getActivity(), this.adapter.getPlatformPosId());
                this.adapter.adInfo.setAdapterAdInfo(expressAd);
                this.adapter.adInfo.setAdListener(this.adapter.getAdListener());
                expressAd.setSlideIntervalTime(0);
                // Registering the adapter here routes this ad's click and show events to
                // onAdClicked and onAdShow, which post the click and expose tasks.
                expressAd.setExpressInteractionListener(this.adapter);
                ((ADSuyiBannerAdListener) this.adapter.getAdListener()).onAdReceive(this.adapter.adInfo);
            }
        } else {
            this.adapter.onAdFailed(-20110, "返回的广告数据为空");
        }

    }
}
