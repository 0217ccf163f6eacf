/*
 * Adapts one advlib native feed ad to the shared native bridge. toLoadAd requests the slot, and
 * the listener either stores the returned object in adModel or reports failure. toShowAd then
 * creates a full-width FrameLayout and binds the ad into it. It routes exposure, click, close and
 * failure events to the base class along with that container, then hands the container to
 * viewLoadToShow. Price and bid methods read adModel for its eCPM, a second-price win notice, or a
 * loss notice. destroyAd unbinds the view, clears the state listener, destroys the object and
 * nulls it.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

public class HLNativeAdapter extends BaseNativeBridge {
    private static final String ADVERTISERS = "hailiang";
    private static final String FRONT = "HL";
    private static final String TAG = "HLNativeAdapter";
    /**
     * Set only by the load listener for a non-null result and cleared by destroyAd; every bid,
     * price and show call reads it.
     */
    private IMultiAdObject adModel;

    @Override
    public void bidFail(WinAdData winAdData, boolean isCache) {
        // Cached results skip loss reporting, so no loss notice or bid-fail callback is issued for
        // them.
        if(isCache) return;
        if (adModel == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " adModel=" + adModel, getErrorTypeOther());
        } else {
            int price = winAdData.getPrice();
            // Loss reason code depends on whether the cached ad is still usable
            String reason = isUsable() ? "101" : "1001";
            // HLADNID maps the winner's advertiser name to the bidder identifier sent with the
            // loss notice.
            String winBidder = HLADNID.getWinBidder(winAdData.getAdvertisers());
            adModel.lossNotice(price, reason, winBidder);
            doBidFail(HLInItAdapter.getBidFailExtraInfo(price, reason, winBidder));
            // Only non-cached losses reach this point, so isLoadFail is logged as a constant
            // false.
            LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + false);
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (adModel != null) {
            // The win notice reports the second price that BaseConfig derives from getPrice().
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            adModel.winNotice(secondPrice);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " adModel=" + adModel, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (null != adModel) {
            // The nulls replace the view and listener that toShowAd set, and this happens before
            // destroy is called.
            adModel.bindView(null, null);
            adModel.setADStateListener(null);
            adModel.destroy();
            adModel = null;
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
        if (adModel != null) {
            return adModel.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        // With no ad loaded, an error is logged and the base class's default price is returned
        // instead.
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return adModel != null ? adModel.getRequestId() : "hl_native";
    }

    @Override
    public boolean isUsable() {
        // A loaded ad counts as usable only while its time since getStartCacheTime() stays below
        // getDefaultCacheTime().
        return adModel != null && (SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime();
    }

    @Override
    public void toLoadAd() {
        // Requests ad type 3 for this slot; the results arrive in the callbacks built by
        // getLoadListener.
        AiClkAdManager.getInstance().createAdRequest().invokeADV(new AdRequestParam.Builder().adslotID(this.getPosId()).adType(3).adLoadListener(this.getLoadListener()).build());
    }

    @Override
    public void toShowAd(Activity activity) {
        // A new container is made for each show, and every callback passes this same view so the
        // base class can tell which shown ad the event belongs to.
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // State 2 signals that the ad was closed
        adModel.setADStateListener((code, extra) -> {
            if (code == 2) doAdClose(frameLayout);
        });
        adModel.bindView(frameLayout, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                doAdImp(frameLayout);
            }

            @Override
            public void onAdClick() {
                doAdClick(frameLayout);
            }

            @Override
            public void onAdFailed(String msg) {
                // Unlike the interstitial adapter, the SDK message is passed unmapped as the first
                // argument, with a fixed description.
                doAdShowFail(msg, "海量信息流广告曝光失败");
            }
        });
        // The container is handed over only after binding and both listeners are in place.
        viewLoadToShow(frameLayout);
    }

    private AdRequestParam.ADLoadListener getLoadListener() {
        return new AdRequestParam.ADLoadListener() {
            @Override
            public void onAdFailed(String msg) {
                // The SDK message goes in as the first argument without mapping, followed by a
                // fixed description.
                doAdLoadFailed(msg, "海量信息流广告加载失败");
            }

            @Override
            public void onADLoaded(IMultiAdObject object) {
                // A null object in a success callback is reported as load failure 70020 instead of
                // being stored.
                if (object == null) {
                    doAdLoadFailed(String.valueOf(70020),
                            "海量信息流广告加载成功，但是返回对象为空。adModel=" + object);
                } else {
                    adModel = object;
                    doAdLoadSuccess();
                }
            }
        };
    }
}
