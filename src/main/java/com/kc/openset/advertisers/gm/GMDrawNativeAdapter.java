/*
 * Adapts one express-rendered draw-feed ad from the ad SDK's mediation layer to the draw-native
 * bridge. toLoadAd asks for a single screen-sized ad, and the load callback keeps it only after
 * its checks pass, then reports load success. toShowAd must follow a successful load. It attaches
 * the render and dislike listeners and then calls render. The render success callback hands the ad
 * view to the bridge and keeps a weak reference to it, which the click and impression callbacks
 * then report. The price and id getters all read the same show-ecpm info and fall back to defaults
 * when any link in the chain is missing.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.ad.base.bridge.BaseDrawNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class GMDrawNativeAdapter extends BaseDrawNativeBridge {

    private static final String ADVERTISERS = "gromore";
    private static final String TAG = "GMDrawNativeAdapter";
    private static final String FRONT = "GM";

    private TTDrawFeedAd ttDrawFeedAd;
    /**
     * Set only in onRenderSuccess. Until then, or once the view is collected, clicks and
     * impressions report a null view.
     */
    private WeakReference<View> nativeView;

    @Override
    public void destroyAd() {
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
            ttDrawFeedAd = null;
        }
        // Cleared even when no ad was loaded, so any later callback reports a null view.
        nativeView = null;
    }

    @Override
    public boolean isUsable() {
        // False before a load succeeds and after destroyAd, because both leave the field null.
        if (ttDrawFeedAd == null) return false;
        MediationNativeManager mediationManager = ttDrawFeedAd.getMediationManager();
        if (mediationManager == null) return false;
        return mediationManager.isReady();
    }

    @Override
    public int getEcpm() {
        if (ttDrawFeedAd == null) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            // A missing ad object logs code 70043 and uses the bridge's missing-object default.
            // Every later failure logs 70035 and uses the exception default instead.
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationNativeManager mediationManager = ttDrawFeedAd.getMediationManager();
        if (mediationManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        // Starts as an empty string so the catch can still log something if getEcpm throws. For
        // example, "123.9" gives 123 because intValue truncates, while null or "abc" throws and
        // falls to the default price.
        String ecpm = "";
        try {
            ecpm = showEcpm.getEcpm();
            return new BigDecimal(ecpm).intValue();
        } catch (Exception e) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    @Override
    public String getParentAdId() {
        // Returns "" when any step is missing, whereas getRawEcpm returns null in the same cases.
        if (ttDrawFeedAd == null) return "";
        MediationNativeManager mediationManager = ttDrawFeedAd.getMediationManager();
        if (mediationManager == null) return "";
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) return "";
        return showEcpm.getRequestId();
    }

    @Override
    public String getRawEcpm() {
        if (ttDrawFeedAd == null) return null;
        MediationNativeManager mediationManager = ttDrawFeedAd.getMediationManager();
        if (mediationManager == null) return null;
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) return null;
        return showEcpm.getEcpm();
    }

    /**
     * Bid win and loss notices are accepted but trigger nothing for this network.
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean success) {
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
    public void toLoadAd() {
        DisplayMetrics dm = ScreenUtilBridge.getMetrics(getContext());
        // Accepted image size is the full screen in pixels, and only one ad is requested per load.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getPosId()).setImageAcceptedSize(dm.widthPixels, dm.heightPixels).setAdCount(1).build();
        loadAndSetAdLoadListener(adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        // Needs ttDrawFeedAd from a successful load. Listeners are set before render so the render
        // callbacks reach them.
        setAdRenderListener(ttDrawFeedAd);
        setAdDisLikeListener(activity, ttDrawFeedAd);
        ttDrawFeedAd.render();
    }

    private void loadAndSetAdLoadListener(AdSlot adSlot) {
        TTAdSdk.getAdManager().createAdNative(getActivity()).loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "GroMore Draw广告加载成功，但是返回对象为空。list=" + list);
                    return;
                }
                // Only the first ad in the list is used, and any others are ignored.
                TTDrawFeedAd drawFeedAd = list.get(0);
                MediationNativeManager mediationManager = drawFeedAd.getMediationManager();
                if (mediationManager == null) {
                    doAdLoadFailed(String.valueOf(70020), "GroMore Draw广告加载成功，但是返回对象为空。mediationManager=null");
                    return;
                }
                // A non-express ad is rejected with code 70033 and never stored, because showing
                // relies on the express render listener.
                if (!mediationManager.isExpress()) {
                    doAdLoadFailed(String.valueOf(70033), "GroMore Draw广告加载成功，广告返回类型错误。请求的是Draw广告，但是可能广告位配置错误或者广告位使用错误，导致返回的广告类型是自渲染广告。isExpress=" + mediationManager.isExpress());
                    return;
                }
                // Stored only after every check passes, so a rejected load leaves the field
                // unchanged.
                ttDrawFeedAd = drawFeedAd;
                doAdLoadSuccess();
            }
        });
    }

    private void setAdDisLikeListener(Activity activity, TTDrawFeedAd ttDrawFeedAd) {
        // Dislike events are only logged and do not close or report anything to the bridge.
        ttDrawFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "i=" + i + " s=" + s + " b=" + b);
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }
        });
    }

    private void setAdRenderListener(final TTDrawFeedAd ttDrawFeedAd) {
        ttDrawFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                // Reports the view kept from onRenderSuccess, or null if it is absent or has been
                // collected.
                doAdClick(nativeView == null ? null : nativeView.get());
            }

            @Override
            public void onAdShow() {
                doAdImp(nativeView == null ? null : nativeView.get());
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A render failure is reported as a show failure, with the SDK's int code turned
                // into a string.
                doAdShowFail(String.valueOf(i), s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "onRenderSuccess view=" + view + " width=" + v + " height=" + v1 + " 是否是模板=" + b);
                // Takes the ad's own getAdView() rather than the view parameter of this callback.
                View feedView = ttDrawFeedAd.getAdView();
                nativeView = new WeakReference<>(feedView);
                drawNativeLoadToShow(feedView);
            }
        });
    }
}
