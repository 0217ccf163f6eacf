/*
 * Wraps a reward video ad from the AiClkAdManager SDK in BaseRewardBridge. toLoadAd builds a
 * request through createAndSetAdLoadListener, and a non-null result is stored in rewardVideoAd.
 * toShowAd plays that object with a listener that forwards each playback event to the matching
 * bridge call. The bid methods report results to the same object, and destroyAd only clears the
 * reference.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

public class HLRewardAdapter extends BaseRewardBridge {

    private static final String TAG = "HLRewardAdapter";
    private static final String ADVERTISERS = "hailiang";
    private static final String FRONT = "HL";

    /**
     * Set only by the load listener when the SDK returns a non-null object, and cleared by
     * destroyAd.
     */
    private IMultiAdObject rewardVideoAd;

    @Override
    public boolean isUsable() {
        // Usable while loaded and while the time since getStartCacheTime is below
        // getDefaultCacheTime.
        return rewardVideoAd != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public String getLogTag() {
        return "HLRewardAdapter";
    }

    @Override
    public String getParentAdId() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.getRequestId();
        }
        return "hl_reward";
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
    public int getEcpm() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public void toLoadAd() {
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // A null request object is reported as a load failure instead of being dereferenced.
        if (multiAdRequest != null) {
            multiAdRequest.invokeADV(createAndSetAdLoadListener());
        } else {
            doAdLoadFailed(String.valueOf(70015), "广告加载失败，multiAdRequest为null");
        }
    }

    @Override
    public boolean isLoadByActivity() {
        // Loading needs no Activity, since toLoadAd uses only the SDK singleton.
        return false;
    }


    @Override
    public void toShowAd(Activity activity) {
        // Requires a prior successful load, because it plays the stored object directly.
        rewardVideoAd.showRewardVideo(activity,getRewardVideoListener());
    }

    private AdRequestParam createAndSetAdLoadListener() {
        return new AdRequestParam.Builder()
                .adslotID(getPosId())
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject multiAdObject) {
                        if (multiAdObject != null) {
                            rewardVideoAd = multiAdObject;
                            doAdLoadSuccess();
                        } else {
                            doAdLoadFailed(String.valueOf(70020), "广告加载成功，但是返回的广告对象为null");
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // The bridge error code is derived from the SDK message by
                        // HLInItAdapter.getErrorCode, and the raw message is passed along
                        // unchanged.
                        doAdLoadFailed(HLInItAdapter.getErrorCode(s), s);
                    }
                }).build();
    }

    /**
     * Forwards events one to one: show becomes an impression, reward and click pass through,
     * complete becomes video end, and skip passes through. A video error becomes a show failure
     * with a fixed code, and close passes through.
     */
    private AdRequestParam.ADRewardVideoListener getRewardVideoListener() {
        return new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onAdShow(Bundle bundle) {
                doAdImp();
            }

            @Override
            public void onReward(Bundle bundle) {
                doAdReward();
            }

            @Override
            public void onAdClick(Bundle bundle) {
                doAdClick();
            }

            @Override
            public void onVideoComplete(Bundle bundle) {
                doAdVideoEnd();
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {
                doAdSkip();
            }


            @Override
            public void onVideoError(Bundle bundle) {
                doAdShowFail(String.valueOf(70031));
            }

            @Override
            public void onAdClose(Bundle bundle) {
                doAdClose();
            }
        };
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (isLoadFail) {
            return;
        }
        if (rewardVideoAd == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " rewardVideoAd=" + rewardVideoAd, getErrorTypeOther());
            return;
        }
        int winPrice = winAdData.getPrice();
        //竞败原因 101 价格低 1001 其他原因
        String lossReason = "1001";
        if (isUsable()) {
            lossReason = "101";
        }
        String winDsp = HLADNID.getWinBidder(winAdData.getAdvertisers());
        rewardVideoAd.lossNotice(winPrice, lossReason, winDsp);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice, lossReason, winDsp));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (rewardVideoAd != null) {
            // The win notice carries the second price that BaseConfig derives from getPrice.
            int secondPrices = BaseConfig.getSecondPrice(getPrice());
            rewardVideoAd.winNotice(secondPrices);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrices));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrices);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " rewardVideoAd=" + rewardVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Dropping the reference makes isUsable false and makes getEcpm fall back to the default
        // price.
        rewardVideoAd = null;
    }

}
