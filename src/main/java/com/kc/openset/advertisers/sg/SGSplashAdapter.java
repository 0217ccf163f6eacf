/*
 * Wraps a Sigmob WindSplashAD as a splash bridge. toLoadAd builds a request and an ad whose
 * listener forwards each SDK callback (load, load fail, show, show error, click, skip, close) to
 * the base class's do* hooks. Every method shares the single windSplashAD field, so toLoadAd must
 * run before isUsable, the price methods, the bid reports or toShowAd can return anything useful,
 * and destroyAd clears it again. The price methods cache the last non-empty SDK eCPM. A load
 * failure records whether it was a timeout, so a later loss report can pick its reason.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SGSplashAdapter extends BaseSplashBridge {
    private static final String TAG = "SGSplashAdapter";
    private static final String ADVERTISERS = "sigmob";//厂商
    private static final String FRONT = "SG";
    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_splash";
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    private WindSplashAD windSplashAD;

    @Override
    public void toLoadAd() {
        // The third request argument is passed as null, and auto-hide is not disabled, so the SDK
        // hides the splash itself.
        WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(getPosId(),getUserId(), null);
        windSplashAdRequest.setDisableAutoHideAd(false);
        // The field is assigned before loadAd so that isUsable and the price methods query this ad
        // while it loads.
        windSplashAD = createAndSetAdAllListener(windSplashAdRequest);
        windSplashAD.loadAd();
    }

    @Override
    public boolean isUsable() {
        // The field is null until toLoadAd runs and again after destroyAd; in both cases the ad is
        // reported unusable.
        if (windSplashAD != null){
            return windSplashAD.isReady();
        }
        return false;
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup viewGroup) {
        windSplashAD.show(viewGroup);
    }

    /**最近一次取到的非空ecpm*/
    private String ecpm;

    //是否是adn超时
    private boolean adnLoadTimeout;

    @Override
    public int getEcpm() {
        if (windSplashAD != null){
            try {
                String ecpmRaw = windSplashAD.getEcpm();
                // An empty SDK value keeps the cached one, so a price read once stays available.
                // BigDecimal then truncates toward zero, so "123.45" gives 123.
                if (!TextUtils.isEmpty(ecpmRaw)) {
                    ecpm = ecpmRaw;
                }
                return new BigDecimal(ecpm).intValue();
            }catch (Exception e){
                // Reached when nothing was ever cached (a null string) or the text is not a
                // number. The upload carries both the cached and the raw value, and the bid falls
                // back to the base class's exception default price.
                requestErrorLogUpLoad(String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm="+ecpm+"，ecpmRaw="+windSplashAD.getEcpm()+" 异常信息="+e);
                return getExceptionBidDefaultPrice();
            }
        }else {
            // Without an ad object the adapter bids the base class's null-object default price.
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getRawEcpm() {
        if (windSplashAD != null){
            // Returns the SDK text unparsed, falling back to the cached value. That value is null
            // if no non-empty eCPM was ever seen.
            String ecpmRaw = windSplashAD.getEcpm();
            if (!TextUtils.isEmpty(ecpmRaw)) {
                return ecpmRaw;
            }else {
                return ecpm;
            }
        }
        return null;
    }

    /**
     * 竞价失败上报，失败原因：
     * priceLow为true时，adn超时则为超时，否则为价格低；
     * priceLow为false时，为其他错误原因
     * */
    @Override
    public void bidFail(WinAdData winData, boolean priceLow) {
        if (windSplashAD != null){
            //竞败
            Map<String, Object> lossMap = new HashMap<>();
            // Reports the winning bid's price to Sigmob, in CNY.
            lossMap.put("AUCTION_PRICE", winData.getPrice());
            lossMap.put("CURRENCY", "CNY");
            // priceLow true with a timed-out load gives the timeout reason, and priceLow true
            // otherwise gives low price. priceLow false gives the return-error reason whatever the
            // timeout flag holds.
            lossMap.put("LOSS_REASON", (priceLow ? (adnLoadTimeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE) :WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR).getCode());
            lossMap.put("ADN_ID", SGInitAdapter.getADNID(winData));//竞败时上报

            windSplashAD.sendLossNotificationWithInfo(lossMap);
            // The same map, converted by SGInitAdapter, is passed to the base class, so its record
            // matches what Sigmob received.
            doBidFail(SGInitAdapter.getBidExtraInfo(lossMap));

            LogUtilsBridge.writeD(TAG, "SigMob开屏广告竞价失败 "+ lossMap);
        }else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob开屏广告竞价失败上报异常，windSplashAD=null",
                    getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (windSplashAD != null){//sig 竞价上报胜利
            Map<String , Object> winMap = new HashMap<>();
            // getPrice is this adapter's own bid. The second price that BaseConfig derives from it
            // is used both as the highest losing price and as the bid eCPM set on the ad before
            // the win notification is sent.
            winMap.put("AUCTION_PRICE", getPrice());
            int lossPrice= BaseConfig.getSecondPrice(getPrice());
            winMap.put("HIGHEST_LOSS_PRICE", lossPrice);
            winMap.put("CURRENCY", "CNY");
            windSplashAD.setBidEcpm(lossPrice);
            windSplashAD.sendWinNotificationWithInfo(winMap);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(winMap));

            LogUtilsBridge.writeD(TAG, "SigMob开屏竞价上报成功 = "+winMap);
        }else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob开屏广告竞价成功上报异常，windSplashAD=null",
                    getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (windSplashAD != null) {
            // Nulling the field after destroy makes isUsable return false and sends later price
            // and bid calls down their null-object branches.
            windSplashAD.destroy();
            windSplashAD = null;
        }
    }

    private WindSplashAD createAndSetAdAllListener(WindSplashAdRequest windSplashAdRequest) {

        return new WindSplashAD(windSplashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                doAdLoadSuccess();
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                int errorCode = windAdError.getErrorCode();
                // The flag is set only here, by SGInitAdapter.isTimeout from the SDK error code.
                // bidFail reads it when priceLow is true.
                adnLoadTimeout = SGInitAdapter.isTimeout(errorCode);
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onSplashAdShow(String s) {
                doAdImp();
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String s) {
                doAdShowFail(String.valueOf(windAdError.getErrorCode()),windAdError.getMessage());
            }

            @Override
            public void onSplashAdClose(String s) {
                doAdClose();
            }

            @Override
            public void onSplashAdClick(String s) {
                doAdClick();
            }

            @Override
            public void onSplashAdSkip(String s) {
                doAdSkip();
            }
        });
    }
}
