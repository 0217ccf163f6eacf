/*
 * Bridges the Calrizo SDK's banner callbacks to an ADSuyi banner listener by wrapping each
 * received BannerAdInfo in a CalrizoBannerAd, and forwards close, expose and click events only
 * while that wrapper exists. When a bid callback is supplied, a receive reports a price to the
 * bidder instead of notifying the listener, so notifyReceived must be called later to deliver the
 * ad. The adReceived flag then decides whether later SDK failures go to the bidder or to the
 * listener. release calls the base release and then drops the current wrapper.
 */
package cn.zalretro.adsuyi.adapter.calrizo.listener;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.adapter.calrizo.data.CalrizoBannerAd;
import cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback;

import com.calrizo.ad.bean.BannerAdInfo;
import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.BannerAdListener;

/**
 * 天目-banner
 */
public class CalrizoBannerAdapter extends CalrizoBaseAdapterListener<ADSuyiBannerAdListener> implements BannerAdListener {

    private ADSuyiBidAdapterCallback bidCallback;
    private CalrizoBannerAd bannerAd;
    private boolean adReceived;

    public CalrizoBannerAdapter(String posId, ADSuyiBannerAdListener listener, ADSuyiBidAdapterCallback bidCallback) {
        super(posId, listener);
        this.bidCallback = bidCallback;
    }

    /**
     * Sets adReceived before notifying, so any later failure skips the bid callback even when no
     * wrapper exists and nothing was delivered.
     */
    public void notifyReceived() {
        adReceived = true;
        if (getAdListener() != null && bannerAd != null) {
            getAdListener().onAdReceive(bannerAd);
        }
    }

    @Override
    public void onAdClose(BannerAdInfo bannerAdInfo) {
        if (getAdListener() != null && bannerAd != null) {
            getAdListener().onAdClose(bannerAd);
        }
    }

    @Override
    public void onAdExpose(BannerAdInfo bannerAdInfo) {
        if (getAdListener() != null && bannerAd != null) {
            getAdListener().onAdExpose(bannerAd);
        }
    }

    @Override
    public void onAdReceive(BannerAdInfo bannerAdInfo) {
        if (getAdListener() != null) {
            if (bannerAdInfo != null) {
                // Releases any earlier wrapper so a repeat receive does not keep the previous ad
                // alive alongside the new one.
                releaseAd();
                bannerAd = new CalrizoBannerAd(getPlatformPosId());
                bannerAd.setAdapterAdInfo(bannerAdInfo);
                if (bidCallback != null) {
                    // A price of zero or less is reported to the bidder as error -20119; in
                    // neither bid branch is the listener told here.
                    if (bannerAdInfo.getBidPrice() > 0) {
                        CalrizoBidInfo bidInfo = new CalrizoBidInfo(bannerAdInfo, bannerAdInfo.getBidPrice(), getPlatformPosId());
                        bidCallback.onSuccess(bidInfo);
                    } else {
                        ADSuyiError adSuyiError = new ADSuyiError(-20119, "当前平台广告位没有竞价权限");
                        bidCallback.onFailed(getPlatformPosId(), "calrizo", adSuyiError.toString());
                    }
                } else {
                    notifyReceived();
                }
            } else {
                ADSuyiError adSuyiError = new ADSuyiError(-1, "SplashAdInfo is null");
                if (bidCallback != null) {
                    bidCallback.onFailed(getPlatformPosId(), "calrizo", adSuyiError.toString());
                } else {
                    super.onAdFailed(-1,"开屏广告对象不存在");
                }
            }
        }
    }

    @Override
    public void onAdFailed(CalrizoError calrizoError) {
        // Failures go to the bidder only before notifyReceived has run; a null SDK error becomes
        // code -20110 in both branches.
        if (bidCallback != null && !adReceived) {
            bidCallback.onFailed(getPlatformPosId(), "calrizo", new ADSuyiError(calrizoError == null ? 
                    -20110 : calrizoError.getCode(), calrizoError == null ?
                    "返回的广告数据为空" : calrizoError.getError()).toString());
        } else {
            onAdFailed(calrizoError == null ? -20110 : calrizoError.getCode(), calrizoError == null ?
                    "返回的广告数据为空" : calrizoError.getError());
        }
    }

    @Override
    public void onAdClick(BannerAdInfo bannerAdInfo) {
        if (getAdListener() != null && bannerAd != null) {
            getAdListener().onAdClick(bannerAd);
        }
    }

    @Override
    public void release() {
        super.release();
        // Base state is released first, then the wrapper is freed and cleared so later events are
        // not forwarded.
        releaseAd();
    }

    private void releaseAd() {
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }
    }
}
