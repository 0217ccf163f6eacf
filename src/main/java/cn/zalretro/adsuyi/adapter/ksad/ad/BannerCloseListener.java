/*
 * Click listener for the banner close button: it forwards onAdClose, with the banner itself, to
 * the banner's ad listener, and does nothing when no listener is set.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.view.View;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;

class BannerCloseListener extends ADSuyiSingleClickListener {
    final KsBannerAdInfo bannerAd;

    BannerCloseListener(KsBannerAdInfo bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onSingleClick(View v) {
        if(bannerAd.getAdListener() != null) {
            bannerAd.getAdListener().onAdClose(bannerAd);
        }
    }
}
