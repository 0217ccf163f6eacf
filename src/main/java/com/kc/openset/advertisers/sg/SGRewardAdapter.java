/*
 * Loads and plays one Sigmob rewarded video through the base reward bridge. toLoadAd builds a
 * request from the placement id, user id and service info, creates a WindRewardVideoAd, attaches
 * one listener and starts loading. The listener turns SDK callbacks into the base events for load,
 * impression, video start and end, click, close, show failure and reward. The bid methods report
 * to the SDK, getEcpm caches the last non-empty price, and isUsable relies on the SDK's readiness
 * flag. toShowAd needs a prior toLoadAd, since it uses the ad object directly.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * SigMob激励广告适配器
 */
public class SGRewardAdapter extends BaseRewardBridge {

    private static final String FRONT = "SG";
    private static final String ADVERTISERS = "sigmob";
    private static final String TAG = "SGRewardAdapter";

    /**
     * Null before loading and after destroyAd. The bid and price methods check for this before
     * use.
     */
    private WindRewardVideoAd windRewardVideoAd;
    // 当adn广告返回后，是否请求超时了。竞价广告用
    private boolean adnLoadTimeout;
    /**
     * Last non-empty price string from the SDK, used when a later read returns empty.
     */
    private String ecpm;

    private void setAdAllListener(WindRewardVideoAd windRewardVideoAd) {
        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdClicked(String s) {
                doAdClick();
            }

            @Override
            public void onRewardAdClosed(String s) {
                doAdClose();
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String s) {
                int errorCode = error.getErrorCode();
                // Keeps whether this load error is a timeout, so a later bidFail can report
                // LOSS_REASON_RETURN_TIMEOUT.
                adnLoadTimeout = SGInitAdapter.isTimeout(errorCode);
                doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getMessage());
            }

            @Override
            public void onRewardAdLoadSuccess(String s) {
                doAdLoadSuccess();
            }

            @Override
            public void onRewardAdPlayEnd(String s) {
                doAdVideoEnd();
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String s) {
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getMessage());
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                // On play start, the impression is reported before the video-start event.
                doAdImp();
                doAdVideoStart();
            }

            @Override
            public void onRewardAdPreLoadFail(String s) {
                // A preload failure is reported as a load failure with code 70036. A preload
                // success is only logged.
                doAdLoadFailed(String.valueOf(70036), "sigmob激励广告预加载失败");
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                LogUtilsBridge.writeD(getLogTag(), "onRewardAdPreLoadSuccess");
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo rewardInfo, String s) {
                // The reward is granted on every call. When rewardInfo.isReward() is false, the
                // case is also logged as error 70032.
                doAdReward();
                if (!rewardInfo.isReward()) {
                    requestErrorLogUpLoad(String.valueOf(70032),
                            "SigMob激励广告回调了onRewardAdRewarded方法，但是方法rewardInfo.isReward()(是否发放奖励)返回false rewardInfo=" + rewardInfo, getErrorTypeOther());
                }
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean b) {
        if (windRewardVideoAd != null) {
            Map<String, Object> bidLossMap = new HashMap<>();
            bidLossMap.put("AUCTION_PRICE", winAdData.getPrice());
            bidLossMap.put("CURRENCY", "CNY");
            WindAdBiddingLossReason lossReason;
            if (b) {
                lossReason = adnLoadTimeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE;
            } else {
                lossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR;
            }
            bidLossMap.put("LOSS_REASON", lossReason.getCode());
            bidLossMap.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            windRewardVideoAd.sendLossNotificationWithInfo(bidLossMap);
            doBidFail(SGInitAdapter.getBidExtraInfo(bidLossMap));
            LogUtilsBridge.writeD(TAG, "SigMob插屏广告竞价失败 " + bidLossMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob插屏广告竞价失败上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (windRewardVideoAd != null) {
            Map<String, Object> biddingMap = new HashMap<>();
            biddingMap.put("AUCTION_PRICE", getPrice());
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            biddingMap.put("HIGHEST_LOSS_PRICE", secondPrice);
            biddingMap.put("CURRENCY", "CNY");
            windRewardVideoAd.setBidEcpm(secondPrice);
            windRewardVideoAd.sendWinNotificationWithInfo(biddingMap);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(biddingMap));
            LogUtilsBridge.writeD(TAG, "SigMob插屏竞价上报成功 = " + biddingMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob插屏广告竞价成功上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (windRewardVideoAd != null) {
            windRewardVideoAd.destroy();
            windRewardVideoAd = null;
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
        if (windRewardVideoAd != null) {
            try {
                String ecpmRaw = windRewardVideoAd.getEcpm();
                if (!TextUtils.isEmpty(ecpmRaw)) {
                    ecpm = ecpmRaw;
                }
                BigDecimal bigDecimal = new BigDecimal(ecpm);
                return bigDecimal.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm=" + ecpm + "，ecpmRaw=" + windRewardVideoAd.getEcpm()
                                + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_reward";
    }

    @Override
    public String getRawEcpm() {
        if (windRewardVideoAd != null) {
            String ecpmRaw = windRewardVideoAd.getEcpm();
            if (TextUtils.isEmpty(ecpmRaw)) {
                ecpmRaw = ecpm;
            }
            return ecpmRaw;
        }
        return null;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isUsable() {
        return windRewardVideoAd != null && windRewardVideoAd.isReady();
    }

    @Override
    public void toLoadAd() {
        WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(getPosId(), getUserId(),
                getADNServicesInfo());
        windRewardVideoAd = new WindRewardVideoAd(rewardAdRequest);
        setAdAllListener(windRewardVideoAd);
        windRewardVideoAd.loadAd();
    }

    @Override
    public void toShowAd(Activity activity) {
        windRewardVideoAd.show(null);
    }
}
