/*
 * Adapts the Sigmob interstitial SDK to the BaseInterstitialBridge contract. toLoadAd builds a new
 * WindNewInterstitialAd for the position and user id, attaches a listener that turns SDK callbacks
 * into the bridge's doAd* events, and starts the load. After loading, getEcpm and getRawEcpm read
 * the SDK's price string, and the bidding layer reports the outcome through bidSuccess or bidFail,
 * which forward win or loss notices to the SDK. The adnLoadTimeout flag and the cached ecpm string
 * are the state shared between the listener and these price and bidding methods. toShowAd and the
 * bidding calls rely on toLoadAd having created the ad object; destroyAd releases it and nulls the
 * field.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SGInterstitialAdapter extends BaseInterstitialBridge {
    private final static String FRONT = "SG";//广告所属联盟, 例如: CSJ、 YLH、SG、KS 等
    private final static String ADVERTISERS = "sigmob";
    private final static String TAG = "SGInterstitialAdapter";
    /**
     * Assigned only by a load error, from SGInitAdapter.isTimeout; bidFail reads it to pick a
     * timeout or low-price loss reason.
     */
    private boolean adnLoadTimeout;
    /**
     * Last non-empty price string returned by the SDK; getEcpm and getRawEcpm fall back to it when
     * the SDK returns an empty value.
     */
    private String ecpm;
    //=============================接 入 配 置=============================
    private WindNewInterstitialAd windNewInterstitialAd;


    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_interstitial";
    }

    @Override
    public boolean isUsable() {
        // Readiness is delegated to the SDK; before the first load or after destroyAd the field is
        // null and the ad counts as unusable.
        if (windNewInterstitialAd != null) {
            return windNewInterstitialAd.isReady();
        }
        //返回广告的可用状态
        return false;
    }

    @Override
    public void toLoadAd() {
        //加载广告

        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(getPosId(), getUserId(), null);
        // The listener is attached before loadAd so that load callbacks reach this adapter.
        windNewInterstitialAd = new WindNewInterstitialAd(request);
        setAdAllListener(windNewInterstitialAd);
        windNewInterstitialAd.loadAd();
    }

    /**
     * The Activity is not passed on; the SDK show call receives null, and the ad object must
     * already exist from toLoadAd.
     */
    @Override
    public void toShowAd(Activity activity) {
        //展示广告
        windNewInterstitialAd.show(null);
    }


    /**
     * 销毁广告
     */
    @Override
    public void destroyAd() {
        if (windNewInterstitialAd != null) {
            windNewInterstitialAd.destroy();
            windNewInterstitialAd = null;
        }

    }


    /**
     * 插屏广告相关的监听事件以及在各个事件回调中对应的事件处理
     *
     * @param ad
     */
    private void setAdAllListener(WindNewInterstitialAd ad) {
        ad.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
            @Override
            public void onInterstitialAdClicked(String s) {
                doAdClick();
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                doAdClose();
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                int errorCode = windAdError.getErrorCode();
                // Remembered so a later bidFail can report the loss as a timeout instead of a low
                // price.
                adnLoadTimeout = SGInitAdapter.isTimeout(errorCode);
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                doAdLoadSuccess();
            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                // The preload-failure callback carries no WindAdError, so a fixed adapter error
                // code and message are reported as a load failure.
                doAdLoadFailed(String.valueOf(70036), "sigmob插屏广告预加载失败");
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {
                // Preload success is only logged; the load result comes from
                // onInterstitialAdLoadSuccess.
                LogUtilsBridge.writeD(getLogTag(), "onInterstitialAdPreLoadSuccess");
            }

            @Override
            public void onInterstitialAdShow(String s) {
                doAdImp();
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {
                doAdShowFail(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

        });
    }

    /**
     * 获取格式化后的返回价格
     */
    @Override
    public int getEcpm() {
        // The price string is parsed with BigDecimal and truncated toward zero, e.g. "123.9" gives
        // 123. An empty SDK value reuses the cached ecpm; if nothing was ever cached, ecpm is
        // null, BigDecimal throws, and the catch uploads an error log and returns the exception
        // default price.
        if (windNewInterstitialAd != null) {
            try {
                String ecpmRaw = windNewInterstitialAd.getEcpm();
                if (!TextUtils.isEmpty(ecpmRaw)) {
                    ecpm = ecpmRaw;
                }
                return new BigDecimal(ecpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + "，ecpmRaw=" + windNewInterstitialAd.getEcpm() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        // A missing ad object gets its own error code and default price, separate from the
        // parse-failure case.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    /**
     * 返回广告所属联盟标识
     */
    @Override
    public String getAdFront() {
        return FRONT;
    }

    /**
     * 广告商标识
     */
    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    /**
     * log标识
     */
    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 竞败上报，附带联盟竞败透传信息
     */
    @Override
    public void bidFail(WinAdData winAdData, boolean b) {
        if (windNewInterstitialAd != null) {
            Map<String, Object> requestInfoMap = new HashMap<>();
            // The winner's price goes into the loss notice in fen, as the inline comment states.
            requestInfoMap.put("AUCTION_PRICE", winAdData.getPrice());//分
            requestInfoMap.put("CURRENCY", "CNY");

            // b true with adnLoadTimeout true gives the timeout reason, b true with adnLoadTimeout
            // false gives the low-price reason, and b false gives the return-error reason.
            int windReason = b ? (adnLoadTimeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode() : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode()) : WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
            requestInfoMap.put("LOSS_REASON", windReason);
            requestInfoMap.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            // The SDK is notified first, then the bridge receives extra info built from the same
            // map.
            windNewInterstitialAd.sendLossNotificationWithInfo(requestInfoMap);
            doBidFail(SGInitAdapter.getBidExtraInfo(requestInfoMap));
            LogUtilsBridge.writeD(TAG, "SigMob插屏广告竞价失败 " + requestInfoMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "sigmob插屏广告竞价失败上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }

    /**
     * 竞胜
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (windNewInterstitialAd != null) {
            Map<String, Object> requestInfoMap = new HashMap<>();
            requestInfoMap.put("AUCTION_PRICE", getPrice());//分
            // The second price is derived by BaseConfig from this adapter's own price and sent as
            // the highest losing price.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            requestInfoMap.put("HIGHEST_LOSS_PRICE", secondPrice);
            requestInfoMap.put("CURRENCY", "CNY");

            // The SDK's bid ecpm is set to the second price, not the auction price, before the win
            // notice is sent.
            windNewInterstitialAd.setBidEcpm(secondPrice);
            windNewInterstitialAd.sendWinNotificationWithInfo(requestInfoMap);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(requestInfoMap));
            LogUtilsBridge.writeD(TAG, "SigMob插屏竞价上报成功 = " + requestInfoMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "sigmob插屏广告竞价成功上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public String getRawEcpm() {
        // Returns the unparsed price, falling back to the cached string when the SDK value is
        // empty, and null when no ad object exists.
        if (windNewInterstitialAd != null) {
            String ecpmRaw = windNewInterstitialAd.getEcpm();
            return TextUtils.isEmpty(ecpmRaw) ? ecpm : ecpmRaw;
        }
        return null;
    }
}
