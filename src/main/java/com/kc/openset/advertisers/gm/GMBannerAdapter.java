/*
 * Adapts the mediation SDK's banner express ad to the base banner bridge. toLoadAd builds an ad
 * slot as wide as the screen and starts an asynchronous load. The load callback stores the first
 * returned ad in a field and reports success or failure to the base class. The pricing, request-id
 * and readiness queries all read that stored ad. toShowAd attaches the click/impression and
 * dislike listeners to the ad's view before handing the view over for display, and destroyAd
 * releases the ad and clears the field, after which the queries fall back to their empty or
 * default results.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;
import java.util.List;

public class GMBannerAdapter extends BaseBannerBridge {

    private static final String TAG = "GMBannerAdapter";
    private static final String ADVERTISERS = GMConfig.ADVERTISERS;
    private static final String FRONT = GMConfig.FRONT;
    /**
     * Set only by a successful load callback and cleared by destroyAd. Every query below checks it
     * for null, but toShowAd reads it directly, so showing requires a completed successful load.
     */
    private TTNativeExpressAd ttNativeExpressAd;

    /**
     * A new TTAdNative is created from the current activity on each call. The result arrives later
     * through the listener rather than as a return value.
     */
    private void loadAndSetAdLoadListener(AdSlot adSlot) {
        //创建TTAdNative对象
        TTAdNative mTtAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());

        mTtAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as a load failure with code 70020, so the base
                // class still receives an outcome instead of waiting on a success that never has
                // an ad.
                if (list==null || list.isEmpty()){
                    doAdLoadFailed(String.valueOf(70020),"GroMoreBanner广告加载成功，但是返回对象为空");
                    return;
                }

                // Only the first ad is kept; any further ads in the list are ignored.
                ttNativeExpressAd = list.get(0);
                doAdLoadSuccess();
            }
        });
    }

    /**
     * Only picking a dislike reason (onSelected) closes the banner; showing or cancelling the
     * dislike dialog just logs.
     */
    private void setAdDisLikeListener(Activity activity, TTNativeExpressAd ad, final View expressAdView) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(TAG, "i="+i+"，s="+s+"，b="+b);
                doAdClose(expressAdView);
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(TAG, "onCancel");
            }
        });
    }

    /**
     * Clicks and impressions are reported with the view captured here, not the view the SDK passes
     * to the callback, so the base class always sees the same view that toShowAd gave to
     * bannerLoadToShow; render outcomes are only logged.
     */
    private void setAdPlayEventListener(final View expressAdView) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                doAdClick(expressAdView);
            }

            @Override
            public void onAdShow(View view, int i) {
                doAdImp(expressAdView);
            }

            @Override
            public void onRenderFail(View view, String errorMsg, int code) {
                LogUtilsBridge.writeD(getLogTag(), "onRenderFail errorCode="+code+",errorMessage="+errorMsg);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                LogUtilsBridge.writeD(getLogTag(), "onRenderSuccess");
            }
        });
    }

    @Override
    public void destroyAd() {
        // Nulling the field after destroy makes a repeated call a no-op and makes isUsable return
        // false.
        if (ttNativeExpressAd != null){
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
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

    /**
     * Walks ad, then mediation manager, then shown eCPM info. A missing ad returns the null-object
     * default price, while a missing manager, missing info or unparsable price returns the
     * exception default price, each after uploading an error log.
     */
    @Override
    public int getEcpm() {
        if (ttNativeExpressAd == null){
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }

        MediationNativeManager mediationManager = ttNativeExpressAd.getMediationManager();
        if (mediationManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035),"价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }

        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) {
            requestErrorLogUpLoad(String.valueOf(70035),"价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }

        // Declared outside the try so the catch block can include the raw price string in the
        // uploaded log.
        String ecpm="";
        try {
            ecpm = showEcpm.getEcpm();
            // The SDK gives the price as a string, so BigDecimal parses any decimal form and
            // intValue drops the fraction, e.g. "123.9" becomes 123. A non-numeric or null string
            // throws and is handled by the catch.
            BigDecimal decimal = new BigDecimal(ecpm);
            return decimal.intValue();
        } catch (Exception e){
            requestErrorLogUpLoad(String.valueOf(70035),"价格返回异常，原始价格 ecpm="+ecpm+" 异常信息="+ TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {

    }

    @Override
    public void bidFail(WinAdData winAdData, boolean loss) {

    }

    /**
     * Returns the request id of the shown ad, or an empty string as soon as any link in the ad,
     * manager, info chain is missing.
     */
    @Override
    public String getParentAdId() {
        if (ttNativeExpressAd == null){
            return "";
        }
        MediationNativeManager mediationManager = ttNativeExpressAd.getMediationManager();
        if (mediationManager == null){
            return "";
        }

        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null){
            return "";
        }


        return showEcpm.getRequestId();
    }

    /**
     * Same chain as getParentAdId, but a missing link yields null here rather than an empty
     * string.
     */
    @Override
    public String getRawEcpm() {
        if (ttNativeExpressAd == null){
            return null;
        }
        MediationNativeManager mediationManager = ttNativeExpressAd.getMediationManager();
        if (mediationManager == null){
            return null;
        }

        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null){
            return null;
        }

        return showEcpm.getEcpm();
    }

    /**
     * Readiness is decided by the mediation manager; with no ad or no manager the adapter reports
     * itself unusable.
     */
    @Override
    public boolean isUsable() {
        if (ttNativeExpressAd == null){
            return false;
        }
        MediationNativeManager mediationManager = ttNativeExpressAd.getMediationManager();
        if (mediationManager == null){
            return false;
        }

        return mediationManager.isReady();
    }

    @Override
    public void toLoadAd() {
        DisplayMetrics metrics = ScreenUtilBridge.getMetrics(getContext());
        // The slot uses the placement id from the base class and the screen width in pixels, with
        // 0 passed as the height.
        loadAndSetAdLoadListener(new AdSlot.Builder().setCodeId(getPosId()).setImageAcceptedSize(metrics.widthPixels, 0).build());
    }

    @Override
    public void toShowAd(Activity activity) {

        View expressAdView = ttNativeExpressAd.getExpressAdView();

        // Listeners are attached before bannerLoadToShow so that impression and close events
        // during display reach the bridge.
        setAdPlayEventListener(expressAdView);
        setAdDisLikeListener(activity, ttNativeExpressAd, expressAdView);

        bannerLoadToShow(expressAdView);
    }
}
