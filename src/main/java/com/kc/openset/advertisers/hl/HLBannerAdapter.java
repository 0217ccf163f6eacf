/*
 * Loads a Hailiang banner through AiClkAdManager, checks the returned ad object and keeps it in
 * adModel, then on show inflates a layout filled with either the ad's video view or its first
 * image, its text and its logos, binds click handling and hands the view to bannerLoadToShow.
 * Exposure, click and close events reach the base bridge through a weakly held root view, and
 * download progress changes the action button's label. Bid results go both to the ad object
 * (winNotice, lossNotice) and to the bridge as JSON built by HLInItAdapter. toShowAd needs a
 * successful toLoadAd first, because createView uses adModel without a null check, and destroyAd
 * clears adModel and both weak references.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IAppDownloadListener;
import com.hailiang.advlib.core.IMultiAdObject;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HLBannerAdapter extends BaseBannerBridge implements View.OnClickListener {

    /**
     * Codes compared with getMaterialType(): group images (3) are rejected at load time, 4 and 9
     * take the video path, and every other value takes the single-image path.
     */
    private static final int MATERIAL_TYPE_SMALL_IMAGE = 1;//小图
    private static final int MATERIAL_TYPE_BIG_IMAGE = 2;//大图
    private static final int MATERIAL_TYPE_GROUP_IMAGE = 3;//组图
    private static final int MATERIAL_TYPE_VIDEO_H = 4;//视频
    private static final int MATERIAL_TYPE_VIDEO_V = 9;//竖版视频

    /**
     * Only a value of 2 gives the download label on the action button; every other interaction
     * type gets the details label.
     */
    private static final int INTERACTION_TYPE_LANDPAGE = 1;
    private static final int INTERACTION_TYPE_DOWNLOAD = 2;


    private static final String TAG = "HLNativeAdapter";
    private static final String ADVERTISERS = "hailiang";
    private static final String FRONT = "HL";
    /**
     * Assigned only after the load checks pass; null means nothing is loaded or the ad was
     * destroyed, and isUsable, the bid reports, getEcpm and getParentAdId all test for it.
     */
    private IMultiAdObject adModel;

    /**
     * Weak references let SDK callbacks that outlive the banner reach the root view and the button
     * without keeping them alive; every use checks both the field (null before createView and
     * after destroyAd) and get().
     */
    private WeakReference<View> weakReferenceView;
    private WeakReference<Button> weakReferenceBtn;

    /**
     * A null result, a group image, or an image-type ad with no image URLs each end in
     * doAdLoadFailed; only an ad that passes all three checks is stored.
     */
    private AdRequestParam.ADLoadListener getLoadListener() {
        return new AdRequestParam.ADLoadListener() {
            @Override
            public void onADLoaded(IMultiAdObject multiAdObject) {
                if (multiAdObject == null) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回对象为空。adModel=" + multiAdObject);
                    return;
                }
                int materialType = multiAdObject.getMaterialType(); // 表示物料类型，图片、视频等
                if (materialType == MATERIAL_TYPE_GROUP_IMAGE) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回数据类型不支持，返回的是组图。但是目前只支持单图和视频");
                    return;
                }
                // Image ads must carry at least one URL because createView displays URL 0; video
                // ads are not checked here.
                if ((materialType == MATERIAL_TYPE_BIG_IMAGE || materialType == MATERIAL_TYPE_SMALL_IMAGE) && (multiAdObject.getImageUrls() == null || multiAdObject.getImageUrls().isEmpty())) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是图片类型返回的图片资源集合为空。");
                    return;
                }
                adModel = multiAdObject;
                doAdLoadSuccess();
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK's failure text is passed as the first argument, alongside a fixed
                // description.
                doAdLoadFailed(s, "海量信息流广告加载失败");
            }
        };
    }

    /**
     * Builds the banner for the stored ad; adModel must be non-null here.
     */
    private void createView(Activity activity) {
        View hlBannerView = LayoutInflater.from(activity).inflate(R.layout.oset_hl_banner, null);
        ImageView ivClose = hlBannerView.findViewById(R.id.iv_hl_banner_close);
        ImageView ivImg = hlBannerView.findViewById(R.id.iv_hl_banner_img);
        ImageView ivLogo = hlBannerView.findViewById(R.id.iv_hl_banner_logo);
        FrameLayout flVideo = hlBannerView.findViewById(R.id.fl_hl_banner_video);
        ImageView ivLogoHl = hlBannerView.findViewById(R.id.iv_hl_banner_logo_hl);
        TextView tvTitle = hlBannerView.findViewById(R.id.tv_hl_banner_title);
        TextView tvDesc = hlBannerView.findViewById(R.id.tv_hl_banner_content);
        Button btnAction = hlBannerView.findViewById(R.id.btn_hl_banner_act);

        // Stored before the listeners are bound, so the exposure, click and download callbacks can
        // find the views.
        weakReferenceView = new WeakReference<>(hlBannerView);
        weakReferenceBtn = new WeakReference<>(btnAction);

        String adTitle = adModel.getTitle();
        String adDescription = adModel.getDesc();
        List<String> adImageUrls = adModel.getImageUrls();
        int materialType = adModel.getMaterialType();
        int interactionType = adModel.getInteractionType();
        String qmLogo = adModel.getQMLogo();
        String appLogoUrl = adModel.getAppLogoUrl();

        // 根据返回字段组装对应的UI
        boolean isVideo = materialType == MATERIAL_TYPE_VIDEO_H || materialType == MATERIAL_TYPE_VIDEO_V;

        // For example, interactionType 2 gives "立即下载" (download now), and 1 or any other value
        // gives "查看详情" (view details).
        btnAction.setText(interactionType == INTERACTION_TYPE_DOWNLOAD ? "立即下载" : "查看详情");

        // Video ads put the SDK's view in flVideo and hide the image; other ads hide the video
        // frame and load only the first URL, so any further URLs are ignored.
        if (isVideo) {
            View videoView = adModel.getVideoView(activity);
            ivImg.setVisibility(View.GONE);
            flVideo.addView(videoView);
        } else {
            flVideo.setVisibility(View.GONE);
            if (adImageUrls != null && !adImageUrls.isEmpty()) {
                // 展示一张图片
                String mainPicUrl = adImageUrls.get(0);
                ImgLoadUtilsBridge.loadImage(getContext(), mainPicUrl, ivImg);
            }
        }
        ivClose.setOnClickListener(this);

        // With an empty description, the title goes into the description view and the title view
        // is left blank, so only one line of text appears.
        if (TextUtils.isEmpty(adDescription)) {
            tvTitle.setText("");
            tvDesc.setText(adTitle);
        } else {
            tvTitle.setText(adTitle);
            tvDesc.setText(adDescription);
        }
        ImgLoadUtilsBridge.loadImage(getContext(), qmLogo, ivLogoHl);
        ImgLoadUtilsBridge.loadImage(getContext(), appLogoUrl, ivLogo);
        // Set before bindEvent, so the button label follows download state from the first click
        // on.
        adModel.setDownloadListener(getDownloadListener());

        // The root and every content view are registered as clickable; the close icon is left out
        // because it has its own listener, set above.
        List<View> adInteractionViews = new ArrayList<>();
        adInteractionViews.add(hlBannerView);
        adInteractionViews.add(ivImg);
        adInteractionViews.add(ivLogo);
        adInteractionViews.add(flVideo);
        adInteractionViews.add(ivLogoHl);
        adInteractionViews.add(tvTitle);
        adInteractionViews.add(tvDesc);
        adInteractionViews.add(btnAction);


        // 注册需要响应点击事件的视图及各种回调监听，这样可以实现点击跳转或者下载
        adModel.bindEvent((ViewGroup) hlBannerView, adInteractionViews, getAdActionListener());
        // The view is handed to the base bridge only after the SDK has bound its events.
        bannerLoadToShow(hlBannerView);
    }

    private IMultiAdObject.ADEventListener getAdActionListener() {
        return new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                // Reports the root view, or null if the view was never built, has been collected,
                // or was cleared by destroyAd.
                doAdImp(weakReferenceView == null ? null : weakReferenceView.get());
            }

            @Override
            public void onAdClick() {
                doAdClick(weakReferenceView == null ? null : weakReferenceView.get());
            }

            @Override
            public void onAdFailed(String msg) {
                // The SDK's message is forwarded as the first argument, with a fixed description
                // for a failed exposure.
                doAdShowFail(msg, "海量自渲染广告曝光失败");
            }
        };
    }

    /**
     * Maps each download state to a button label: idle gives download now, active gives tap to
     * pause, paused gives tap to continue, then download failed, install app, and open app; if the
     * button is gone, nothing happens.
     */
    private IAppDownloadListener getDownloadListener() {
        return new IAppDownloadListener() {

            @Override
            public void onIdle() {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("立即下载");
                }
            }

            @Override
            public void onDownloadActive(long total, long current, String fileName) {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long total, long current, String fileName) {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("点击继续");
                }
            }

            @Override
            public void onDownloadFailed() {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("下载失败");
                }
            }

            @Override
            public void onDownloadCompleted(String fileName) {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("安装应用");
                }
            }

            @Override
            public void onInstalled(String packageName) {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("立即体验");
                }
            }
        };
    }

    /**
     * Registered only on the close icon, so any click here closes the banner.
     */
    @Override
    public void onClick(View v) {
        doAdClose(weakReferenceView == null ? null : weakReferenceView.get());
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
    public void toLoadAd() {
        // Sends an asynchronous request for the slot from getPosId; the result arrives in the
        // listener from getLoadListener.
        AiClkAdManager.getInstance().createAdRequest().invokeADV(new AdRequestParam.Builder()
                .adslotID(getPosId())
                .adType(3)
                .adLoadListener(getLoadListener())
                .build());
    }

    @Override
    public void toShowAd(Activity activity) {
        // Inflates a new view on each call.
        createView(activity);
    }

    @Override
    public boolean isUsable() {

        if (adModel == null) {
            return false;
        }
        // Example: cache start 10000 ms, now 40000 ms and a default cache time of 60000 ms give
        // 30000 < 60000, so the ad is usable; at 70000 ms or later it is not.
        return SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public void destroyAd() {
        // Detaches the SDK bindings and listener before destroying the object; once adModel is
        // null, later calls only clear the references.
        if (adModel != null) {
            adModel.bindView(null,null);
            adModel.setADStateListener(null);
            adModel.destroy();
            adModel =null;
        }
        weakReferenceBtn = null;
        weakReferenceView = null;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A load failure sends no loss notice, because there is no ad object to report on.
        if (isLoadFail) {
            return;
        }
        if (adModel == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " adModel=" + adModel, getErrorTypeOther());
            return;
        }
        int winPrice = winAdData.getPrice();
        // The status depends on whether the ad is still inside its cache window.
        String status = isUsable() ? "101" : "1001";
        // The winner's advertisers name is converted by HLADNID.getWinBidder before it is
        // reported.
        String winSupply = HLADNID.getWinBidder(winAdData.getAdvertisers());
        // The same price, status and winner go to the SDK and into the bridge's extra info, so
        // both reports match.
        adModel.lossNotice(winPrice, status, winSupply);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice, status, winSupply));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:false");
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (adModel != null) {
            // The reported price comes from this ad's own price through BaseConfig.getSecondPrice,
            // and the same value goes to winNotice and into the JSON extra info.
            int second = BaseConfig.getSecondPrice(getPrice());
            adModel.winNotice(second);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(second));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + second);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " adModel=" + adModel, getErrorTypeOther());
        }

    }

    @Override
    public int getEcpm() {
        // Without an ad object, an error is logged and the base class's default bid price is
        // returned instead.
        if (adModel != null) {
            return adModel.getECPM();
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
        // Uses the SDK request id while an ad is held, otherwise the fixed string "hl_banner".
        if (adModel != null) {
            return adModel.getRequestId();
        }
        return "hl_banner";

    }
}
