/*
 * Adapts a splash ad source's SDK to the BaseSplashBridge contract. toLoadAd builds a splash-slot
 * request whose listener stores the returned ad object and reports load success or failure to the
 * bridge, and toShowAd later renders that stored object into the caller's container. The single
 * splashAd field is the state all methods share: a load sets it, destroyAd clears it, and the
 * usability check, bid notices, price and request id all read it. A show call therefore needs a
 * successful load first.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

public class HLSplashAdapter extends BaseSplashBridge {


    private final static String TAG = "HLSplashAdapter";

    private final static String ADVERTISERS = "hailiang";

    private final static String FRONT = "HL";

    /**
     * Set only by a successful load callback and cleared by destroyAd; null means nothing is
     * loaded or the ad was destroyed.
     */
    private IMultiAdObject splashAd;

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public void toLoadAd() {
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // When the SDK manager returns no request, the load fails at once with code 70015 and no
        // listener is ever registered.
        if (null != multiAdRequest) {
            multiAdRequest.invokeADV(createAndSetAdLoadListener());
        } else {
            doAdLoadFailed(String.valueOf(70015), "广告加载失败，multiAdRequest为null");
        }
    }

    /**
     * Builds the request for the slot from getPosId with the load callbacks attached; those
     * callbacks run later, after invokeADV.
     */
    private AdRequestParam createAndSetAdLoadListener() {
        // ad type 6: splash
        AdRequestParam.Builder builder = new AdRequestParam.Builder().adslotID(getPosId()).adType(6)
                .adLoadListener(new AdRequestParam.ADLoadListener() {

                    @Override
                    public void onAdFailed(String errorMsg) {
                        // The SDK's failure text is mapped to a code through
                        // HLInItAdapter.getErrorCode, so the bridge gets both a code and the raw
                        // message.
                        doAdLoadFailed(HLInItAdapter.getErrorCode(errorMsg), errorMsg);
                    }

                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        if (null != adObject) {
                            // Stored before doAdLoadSuccess so that getEcpm, isUsable and the bid
                            // methods already find a non-null ad if they are called from that
                            // success path.
                            splashAd = adObject;
                            doAdLoadSuccess();
                            LogUtilsBridge.writeD(TAG, "海量开屏广告信息=" + adObject);
                        } else {
                            doAdLoadFailed(String.valueOf(70020), "广告加载成功，但是返回的广告对象为null");
                        }
                    }
                });

        return builder.build();
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup splashContainer) {
        // splashAd must have been set by a successful load and not cleared by destroyAd, otherwise
        // this call throws a NullPointerException.
        splashAd.showSplashView(splashContainer, getSplashEventListener());
    }

    /**
     * Maps the four SDK splash events to bridge events; reaching the end of the display time is
     * reported as a close, while a skip is reported separately.
     */
    private IMultiAdObject.SplashEventListener getSplashEventListener() {
        return new IMultiAdObject.SplashEventListener() {
            @Override
            public void onObClicked() {
                doAdClick();
            }

            @Override
            public void onObShow() {
                doAdImp();
            }

            @Override
            public void onObSkip() {
                doAdSkip();
            }

            @Override
            public void onObTimeOver() {
                doAdClose();
            }
        };
    }

    @Override
    public boolean isUsable() {
        // Usable only while an ad object exists and its cache age is below the default lifetime;
        // for example, start 10,000 ms, now 40,000 ms and lifetime 30,000 ms gives 30,000 <
        // 30,000, which is false.
        return null != splashAd && ((SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime());
    }

    @Override
    public void destroyAd() {
        splashAd = null;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (null != splashAd) {
            // The win notice carries the second price derived from getPrice, not this ad's own
            // eCPM, and the same value goes into the bridge's extra info.
            int ecpm = BaseConfig.getSecondPrice(getPrice());
            splashAd.winNotice(ecpm);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(ecpm));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + ecpm);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016),
                    " splashAd=" + splashAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {

        // On a load failure this returns before sending any loss notice or bridge callback.
        if (isLoadFail) {
            return;
        }

        if (null != splashAd) {
            int price = winAdData.getPrice();
            // The result code depends on whether the ad is still usable at the moment of
            // reporting.
            String bidResult = isUsable() ? "101" : "1001";
            // The winner's advertiser name is translated to an id through HLADNID before it is
            // reported.
            String adID = HLADNID.getWinBidder(winAdData.getAdvertisers());
            splashAd.lossNotice(price, bidResult, adID);
            doBidFail(HLInItAdapter.getBidFailExtraInfo(price, bidResult, adID));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " splashAd=" + splashAd, getErrorTypeOther());
        }

    }

    @Override
    public int getEcpm() {
        if (null != splashAd) {
            return splashAd.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        // Without an ad object, error 70043 is logged and the bridge's fallback price is returned.
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getParentAdId() {
        // Falls back to a fixed id before a load or after destroyAd.
        return null == splashAd ? "hl_splash" : splashAd.getRequestId();
    }

}
