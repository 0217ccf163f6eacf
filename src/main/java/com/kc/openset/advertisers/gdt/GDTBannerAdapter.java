/*
 * Adapts the com.qq.e SDK's UnifiedBannerView to the shared banner bridge. toLoadAd builds the
 * view with a listener that forwards receive, exposure, click, close and no-ad events to the
 * bridge's do* callbacks, then starts loading. toShowAd wraps the loaded view in a full-width,
 * 64dp FrameLayout and hands it to bannerLoadToShow. bidSuccess and bidFail send win or loss
 * extras built by GDTInitAdapter to the SDK and then to the bridge. Every method shares one weakly
 * held view field, so each checks it for null, and destroyAd destroys the view and clears the
 * field.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.view.util.SmartUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GDTBannerAdapter extends BaseBannerBridge {
    private static final String TAG = "GDTBannerAdapter";
    /**
     * Held weakly, so this adapter alone does not keep the view alive; get() may return null at
     * any time, and the field itself is null after destroyAd, hence the double check before each
     * use.
     */
    private WeakReference<UnifiedBannerView> unifiedBannerView;

    /**
     * Builds the win extras from this adapter's own price, sends them to the SDK view, then
     * reports the same map to the bridge; if the view is gone nothing is sent and an error log is
     * uploaded instead.
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (unifiedBannerView != null && unifiedBannerView.get() != null) {
            HashMap<String, Object> bidMap = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            unifiedBannerView.get().sendWinNotification(bidMap);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(bidMap));
            LogUtilsBridge.w(TAG, "广点通banner竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通banner竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " unifiedBannerView=" + unifiedBannerView, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeOut) {
        // The loss extras come from the timeout flag and the winning ad's data, and are built
        // before the null check; only the branch with a live view notifies the SDK and the bridge.
        Map<String, Object> bidMap = GDTInitAdapter.getBidFailExtraInfo(isTimeOut, winAdData);
        if (unifiedBannerView != null && unifiedBannerView.get() != null) {
            unifiedBannerView.get().sendLossNotification(bidMap);
            doBidFail(GDTInitAdapter.getBidSendInfo(bidMap));
            LogUtilsBridge.w(TAG, "广点通banner竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通banner竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " unifiedBannerView=" + unifiedBannerView, getErrorTypeOther());
        }

    }

    @Override
    public String getAdvertisers() {
        return GDTConfig.ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return GDTConfig.FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void toLoadAd() {
        UnifiedBannerView unifiedBannerView = createAndSetAdAllListener();
        // The view must be stored in the field before loadAD, because the listener callbacks read
        // the field, not the local variable.
        this.unifiedBannerView = new WeakReference<>(unifiedBannerView);
        unifiedBannerView.setRefresh(0);
        unifiedBannerView.loadAD();
        LogUtilsBridge.writeD(TAG, "创建的广点通banner广告对象=" + this.unifiedBannerView + " 适配器对象=" + this);
    }

    /**
     * 创建原始广告对象，并设置广告各种事件监听器
     *
     * @return 创建的原始广告对象
     */
    private UnifiedBannerView createAndSetAdAllListener() {
        UnifiedBannerView bv = new UnifiedBannerView(getActivity(), getPosId(), new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                doAdLoadSuccess();
            }

            @Override
            public void onADExposure() {
                // The field is read when the event fires, so once destroyAd has cleared it the
                // bridge receives null instead of the view.
                doAdImp(unifiedBannerView == null ? null : unifiedBannerView.get());
            }

            @Override
            public void onADClosed() {
                doAdClose(unifiedBannerView == null ? null : unifiedBannerView.get());
            }

            @Override
            public void onADClicked() {
                //广告被点击时触发
                doAdClick(unifiedBannerView == null ? null : unifiedBannerView.get());
            }

            @Override
            public void onADLeftApplication() {
                LogUtilsBridge.writeD(TAG, "onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError adError) {
                // One SDK callback covers two cases: after a successful load the error is reported
                // as a show failure, otherwise as a load failure, both with the AdError's code and
                // message.
                boolean isLoadSuccess = isLoadSuccess();
                if (isLoadSuccess) {
                    doAdShowFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());

                } else {
                    doAdLoadFailed(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());

                }
            }

        });
        return bv;
    }

    @Override
    public void toShowAd(Activity activity) {
        FrameLayout adFrameLayout = new FrameLayout(activity);
        adFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SmartUtil.dp2px(64)));
        // A view can have only one parent, and addView throws if the child is already attached, so
        // any existing parent is found here and the view is detached from it first.
        UnifiedBannerView bannerView = unifiedBannerView == null ? null : unifiedBannerView.get();
        if (bannerView == null) {
            LogUtilsBridge.w(TAG, "广点通banner广告对象为空 适配器对象=" + this);
            return;
        }
        ViewParent vp = bannerView.getParent();
        LogUtilsBridge.writeD(TAG, "广点通banner广告对象 unifiedBannerView=" + unifiedBannerView + " 适配器对象=" + this);
        if (vp != null) {
            LogUtilsBridge.writeD(TAG, "广点通banner广告对象内 unifiedBannerView=" + unifiedBannerView + " 适配器对象=" + this);

            ViewGroup bannerParent = (ViewGroup) vp;
            bannerParent.removeView(bannerView);
        }
        adFrameLayout.addView(bannerView);
        bannerLoadToShow(adFrameLayout);
    }


    @Override
    public void destroyAd() {
        // destroy() runs on the SDK view before the field is cleared, so isUsable and getEcpm
        // report the missing-view case afterwards.
        if (unifiedBannerView != null && unifiedBannerView.get() != null) {
            unifiedBannerView.get().destroy();
        }
        unifiedBannerView = null;
    }


    @Override
    public boolean isUsable() {
        if (unifiedBannerView != null && unifiedBannerView.get() != null) {
            // Delegates to the SDK's own validity check; a collected or destroyed view counts as
            // unusable.
            return unifiedBannerView.get().isValid();
        }
        return false;
    }

    @Override
    public int getEcpm() {
        // Uses the SDK's eCPM while the view is alive; otherwise uploads an error log and falls
        // back to the bridge's default price for a missing ad object.
        if (unifiedBannerView != null && unifiedBannerView.get() != null) {
            return unifiedBannerView.get().getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    /**
     * @return 广告商唯一广告id
     */
    @Override
    public String getParentAdId() {
        try {
            if (unifiedBannerView != null && unifiedBannerView.get() != null) {
                // Takes request_id from the SDK's extra-info map; with no view the fixed text
                // gdt_banner is returned, and a null map or a value that is not a String raises an
                // exception whose text is returned instead of thrown.
                String rId = (String) unifiedBannerView.get().getExtraInfo().get("request_id");
                LogUtilsBridge.writeD(getLogTag(), "广点通banner广告唯一id=" + rId);
                return rId;
            }
            return "gdt_banner";
        } catch (Exception e) {
            return e.toString();
        }
    }
}
