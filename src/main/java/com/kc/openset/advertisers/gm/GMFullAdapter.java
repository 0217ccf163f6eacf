/*
 * Adapts a full-screen video ad from the ad SDK's mediation layer to the full-screen bridge.
 * toLoadAd builds a slot with orientation and audio settings and starts the load. The ad is stored
 * and load success is reported only from the cached callback that carries the ad, while the plain
 * load callback only logs. toShowAd must follow that success. It attaches the interaction listener
 * and then shows the ad in the given activity. Price and id lookups follow the same manager and
 * ecpm-info chain as the other adapters, falling back to defaults.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.kc.openset.ad.base.bridge.BaseFullBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.bean.Orientation;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;

public class GMFullAdapter extends  BaseFullBridge {

    private static final String ADVERTISERS = "gromore";
    private static final String TAG = "GMFullAdapter";
    private static final String FRONT = "GM";

    /**
     * Assigned only in onFullScreenVideoCached(TTFullScreenVideoAd), and cleared again by
     * destroyAd.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;

    @Override
    public void destroyAd() {
        if (ttFullScreenVideoAd != null) {
            // Destruction goes through the mediation manager. The field is cleared even when the
            // manager is null.
            MediationFullScreenManager mediationManager = ttFullScreenVideoAd.getMediationManager();
            if (mediationManager != null) {
                mediationManager.destroy();
            }
            ttFullScreenVideoAd = null;
        }
    }

    @Override
    public boolean isUsable() {
        if (ttFullScreenVideoAd == null) return false;
        MediationFullScreenManager mediationManager = ttFullScreenVideoAd.getMediationManager();
        if (mediationManager == null) return false;
        return mediationManager.isReady();
    }

    @Override
    public int getEcpm() {
        // A missing ad logs code 70043 and uses the missing-object default. Later failures log
        // 70035 and use the exception default.
        if (ttFullScreenVideoAd == null) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationFullScreenManager mediationManager = ttFullScreenVideoAd.getMediationManager();
        if (mediationManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        // Kept outside the try so the log can show the raw value. For example, "88.5" gives 88,
        // while a null or non-numeric value throws and returns the default.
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
        // Returns "" at any missing step, whereas getRawEcpm returns null.
        if (ttFullScreenVideoAd == null) return "";
        MediationFullScreenManager mediationManager = ttFullScreenVideoAd.getMediationManager();
        if (mediationManager == null) return "";
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) return "";
        return showEcpm.getRequestId();
    }

    @Override
    public String getRawEcpm() {
        if (ttFullScreenVideoAd == null) return null;
        MediationFullScreenManager mediationManager = ttFullScreenVideoAd.getMediationManager();
        if (mediationManager == null) return null;
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (showEcpm == null) return null;
        return showEcpm.getEcpm();
    }

    /**
     * Bid results are ignored for this network.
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
        // Only HORIZONTAL maps to 2. Every other value, including null, requests 1.
        Orientation orientation = getOrientation();
        // 2 为横屏，1 为竖屏
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getPosId())
                .setOrientation(orientation == Orientation.HORIZONTAL ? 2 : 1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        /**设置是否静音*/
                        .setMuted(false)
                        /**设置视频声音*/
                        .setVolume(1f)
                        /**开启竞价结果通知*/
                        .setBidNotify(true).build()).build();
        // The loader is created from the bridge's activity for each load call.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        loadAndSetAdLoadListener(ttAdNative, adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        // The listener is attached before showing so that onAdShow is not missed.
        setAdPlayEventListener(ttFullScreenVideoAd);
        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    private void loadAndSetAdLoadListener(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's int error code is passed on as a string.
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Does not store the ad or report success, since that waits until the video is
                // cached.
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoAdLoad ttFullScreenVideoAd=" + ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {
                // This no-argument variant only logs, because it has no ad to store.
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoCached");
            }

            /**缓存完成后保存广告并通知加载成功*/
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoCached ttFullScreenVideoAd=" + ttFullScreenVideoAd);
                // Qualified with the outer class because the parameter shadows the field.
                GMFullAdapter.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                doAdLoadSuccess();
            }
        });
    }

    private void setAdPlayEventListener(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Video start is reported before the impression on each show.
                doAdVideoStart();
                doAdImp();
            }

            @Override
            public void onAdVideoBarClick() {
                doAdClick();
            }

            @Override
            public void onAdClose() {
                doAdClose();
            }

            @Override
            public void onVideoComplete() {
                // Logged after the bridge has been told the video ended.
                doAdVideoEnd();
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                // A skip is reported on its own, and closing arrives separately through onAdClose.
                doAdSkip();
            }
        });
    }

}
