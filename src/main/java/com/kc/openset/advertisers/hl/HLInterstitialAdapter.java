/*
 * Adapts one advlib SDK interstitial ad to the shared interstitial bridge. toLoadAd sends a
 * request whose listener stores the returned ad object and reports load success or failure to the
 * base class; toShowAd then displays that object and forwards exposure, click, close and failure
 * events. Pricing and bidding all go through the stored object: getEcpm reads its eCPM, bidSuccess
 * sends a win notice at a second price, and bidFail sends a loss notice. destroyAd releases the
 * object and nulls it, so later bid, price and usability calls take their null branches.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

public class HLInterstitialAdapter extends BaseInterstitialBridge {

    private static final String ADVERTISERS = "hailiang";
    private static final String FRONT = "HL";
    private static final String TAG = "HLInterstitialAdapter";
    /**
     * Set only by the load listener when it receives a non-null object, and cleared by destroyAd;
     * null means no ad is loaded.
     */
    private IMultiAdObject interstitialAd;

    @Override
    public boolean isLoadByActivity(){
        // Loading needs no Activity, which matches toLoadAd: it uses only the SDK manager and the
        // slot id.
        return false;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isCache) {
        // Cached results skip loss reporting entirely, so neither a loss notice nor the bid-fail
        // callback is issued for them.
        if(isCache) return;
        if (interstitialAd == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " interstitialAd=" + interstitialAd, getErrorTypeOther());
        } else {
            int price = winAdData.getPrice();
            // Loss reason code depends on whether the cached ad is still usable
            String reason = isUsable() ? "101" : "1001";
            // The winning advertiser's name is mapped by HLADNID to the identifier sent with the
            // loss notice.
            String adnId = HLADNID.getWinBidder(winAdData.getAdvertisers());
            interstitialAd.lossNotice(price, reason, adnId);
            // doBidFail receives the same price, reason and bidder id that were sent to the SDK,
            // packed by HLInItAdapter.
            doBidFail(HLInItAdapter.getBidFailExtraInfo(price, reason, adnId));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isCache);
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (interstitialAd != null) {
            // The win notice carries the second price that BaseConfig derives from getPrice(), not
            // this ad's own eCPM.
            int price = BaseConfig.getSecondPrice(getPrice());
            interstitialAd.winNotice(price);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(price));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + price);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " interstitialAd=" + interstitialAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        if (interstitialAd != null) {
            return interstitialAd.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        // With no ad loaded, an error is logged and the base class's default price is returned, so
        // bidding can go on without an object.
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return interstitialAd != null ? interstitialAd.getRequestId() : "hl_interstitial";
    }

    @Override
    public boolean isUsable() {
        // Usable needs both a loaded ad and an age under the default cache time; e.g. a cache
        // started at 10,000 ms elapsed realtime with a 1,800,000 ms limit stays usable until
        // 1,810,000 ms. elapsedRealtime is monotonic, so wall-clock changes do not shift this
        // window.
        return interstitialAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime();
    }

    @Override
    public void toLoadAd() {
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // createAdRequest can return null here; that case is reported as a load failure instead of
        // being invoked.
        if (multiAdRequest != null) {
            multiAdRequest.invokeADV(createAndSetAdLoadListener());
        } else {
            doAdLoadFailed(String.valueOf(70015), "广告加载失败，multiAdRequest为null");
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        // Depends on a prior successful load, since interstitialAd is set only in onADLoaded.
        interstitialAd.showInteractionAd(activity, getInteractionListener());
    }

    private AdRequestParam.ADInteractionListener getInteractionListener() {
        return new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                doAdImp();
            }

            @Override
            public void onAdClick() {
                doAdClick();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                doAdClose();
            }

            @Override
            public void onAdFailed(String msg) {
                // HLInItAdapter maps the SDK's failure message to an error code, and the message
                // is passed along as the description.
                doAdShowFail(HLInItAdapter.getErrorCode(msg), msg);
            }
        };
    }

    private AdRequestParam createAndSetAdLoadListener() {
        // Requests ad type 2 for this adapter's slot id, with the load listener below attached to
        // the request.
        return new AdRequestParam.Builder().adslotID(this.getPosId()).adType(2).adLoadListener(new AdRequestParam.ADLoadListener() {
            @Override
            public void onAdFailed(String msg) {
                doAdLoadFailed(HLInItAdapter.getErrorCode(msg), msg);
            }

            @Override
            public void onADLoaded(IMultiAdObject object) {
                if (object != null) {
                    // Assigned before doAdLoadSuccess so that whatever the base class does on
                    // success already sees the loaded object.
                    interstitialAd = object;
                    doAdLoadSuccess();
                } else {
                    // A null object in a success callback is treated as a load failure.
                    doAdLoadFailed(String.valueOf(70020), "广告加载成功，但是返回的广告对象为null");
                }
            }
        }).build();
    }
}
