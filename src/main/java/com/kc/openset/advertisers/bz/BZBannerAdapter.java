/*
 * Wraps the Beizi native unified ad as a self-rendered banner for the base banner bridge. toLoadAd
 * builds the SDK ad and starts loading, and the listener stores the response on success. toShowAd
 * renders that response into an inflated layout and hands the view to bannerLoadToShow. The stored
 * response also feeds the price and the usable check, so showing must follow a successful load.
 * Click, impression and close are reported against the banner view, held through a weak reference,
 * and destroyAd releases the SDK ad and clears both the response and the view reference.
 */
package com.kc.openset.advertisers.bz;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.ad.internal.utilities.ImageManager;
import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdListener;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @function 倍孜原生渲染横幅广告
 */
public class BZBannerAdapter extends BaseBannerBridge {
    private static final String FRONT = "BZ";
    private static final String ADVERTISERS = "adscope";
    private static final String TAG = "BZBannerAdapter";
    private NativeUnifiedAd nativeUnifiedAd;
    private NativeUnifiedAdResponse nativeUnifiedAdResponse;
    private WeakReference<View> weakReferenceView;

    /**
     * This ad type has no bidding, so both bid result callbacks only write a log.
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        LogUtilsBridge.writeE(getLogTag(), "bidSuccess-倍孜原生自渲染广告没有bidding");
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isSendWinnerNotice) {
        LogUtilsBridge.writeE(getLogTag(), "bidFail-倍孜原生自渲染广告没有bidding");
    }

    @Override
    public void toLoadAd() {
        nativeUnifiedAd = createAndSetAdAllListener();
        nativeUnifiedAd.loadAd();
    }

    @Override
    public void toShowAd(Activity mainActivity) {
        createNativeAd(mainActivity);
    }

    @Override
    public void destroyAd() {
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
            nativeUnifiedAd = null;
        }
        nativeUnifiedAdResponse = null;
        weakReferenceView = null;
    }

    /**
     * Uses the SDK's price once an ad has loaded; otherwise uploads an error record with code
     * 70043 and falls back to the bridge's default price for a missing ad object.
     */
    @Override
    public int getEcpm() {
        if (nativeUnifiedAdResponse != null) {
            return nativeUnifiedAdResponse.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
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
    public String getParentAdId() {
        return "bz_banner";
    }

    /**
     * Times are from elapsedRealtime in milliseconds. For example, with a cache start of 1000, a
     * current time of 5000 and a cache time of 3000, the gap of 4000 is not below 3000, so the ad
     * is no longer usable.
     */
    @Override
    public boolean isUsable() {
        return nativeUnifiedAdResponse != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    private NativeUnifiedAd createAndSetAdAllListener() {
        // The listener writes nativeUnifiedAdResponse, which getEcpm, isUsable and createNativeAd
        // all read.
        return new NativeUnifiedAd(getActivity(), getPosId(), new NativeUnifiedAdListener() {
            @Override
            public void onAdLoaded(NativeUnifiedAdResponse response) {
                List<String> imgList = response.getImgList();
                // Rejects a response that has an image list but no single image URL, reporting
                // code 70025, so it is never stored. A response with an image URL, or with
                // neither, is accepted.
                if (TextUtils.isEmpty(response.getImageUrl()) && imgList != null && !imgList.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70025), "倍孜自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有 单图，视频，当前返回的广告素材类型是多图");
                } else {
                    nativeUnifiedAdResponse = response;
                    doAdLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // The SDK uses one failure callback for both phases, so the bridge's load-success
                // flag decides whether this counts as a show failure or a load failure.
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(errorCode), "播放失败");
                } else {
                    doAdLoadFailed(String.valueOf(errorCode), "加载失败");
                }
            }

            @Override
            public void onAdClick() {
                // The reference is null after destroyAd and its view may already be collected; in
                // either case null is passed on.
                doAdClick(weakReferenceView == null ? null : weakReferenceView.get());
            }

            @Override
            public void onAdShown() {
                doAdImp(weakReferenceView == null ? null : weakReferenceView.get());
            }
        }, getDefaultLoadTimeout(), 1);
    }

    private void createNativeAd(Activity mainActivity) {
        // Inflated without a parent; the bridge receives it through bannerLoadToShow at the end.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.oset_bz_banner, null);
        weakReferenceView = new WeakReference<>(contentView);

        FrameLayout flBanner = contentView.findViewById(R.id.fl_bz_banner_video);
        TextView tvBannerContent = contentView.findViewById(R.id.tv_bz_banner_content);
        ImageView ivBannerIcon = contentView.findViewById(R.id.iv_bz_banner_icon);
        TextView tvBannerTitle = contentView.findViewById(R.id.tv_bz_banner_title);
        ImageView ivBannerAct = contentView.findViewById(R.id.iv_bz_banner_act);
        ImageView ivClose = contentView.findViewById(R.id.iv_bz_banner_close);

        String actionText = nativeUnifiedAdResponse.getActionText();
        String description = nativeUnifiedAdResponse.getDescription();
        boolean isVideo = nativeUnifiedAdResponse.isVideo();
        String title = nativeUnifiedAdResponse.getTitle();
        String iconUrl = nativeUnifiedAdResponse.getIconUrl();
        String imageUrl = nativeUnifiedAdResponse.getImageUrl();
        List<String> imgList = nativeUnifiedAdResponse.getImgList();
        nativeUnifiedAdResponse.getMaterialType();

        // The SDK supplies the container that holds the video or image. When it is a FrameLayout,
        // it is set to full width and emptied so a repeated render does not keep old children.
        ViewGroup viewContainer = nativeUnifiedAdResponse.getViewContainer();
        if (viewContainer instanceof FrameLayout) {
            viewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewContainer.removeAllViews();
        }
        View videoView = nativeUnifiedAdResponse.getVideoView();

        tvBannerTitle.setText(title);
        if (TextUtils.isEmpty(iconUrl)) {
            ivBannerIcon.setVisibility(View.GONE);
        } else {
            ImgLoadUtilsBridge.loadImage(getContext(), iconUrl, ivBannerIcon);
        }
        tvBannerContent.setText(description);
        ImgLoadUtilsBridge.loadImage(getContext(), actionText, ivBannerAct);

        // Video ads use the SDK's own view. Otherwise an ImageView is filled from the single image
        // URL, or from the first image-list entry when that URL is empty, and stays blank if both
        // are missing.
        if (isVideo) {
            viewContainer.addView(videoView);
        } else {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageManager.RequestCreatorRunnble requestCreatorRunnble;
            if (!TextUtils.isEmpty(imageUrl)) {
                requestCreatorRunnble = ImageManager.with(mainActivity).load(imageUrl);
                requestCreatorRunnble.into(imageView);
            } else if (imgList != null && !imgList.isEmpty()) {
                requestCreatorRunnble = ImageManager.with(mainActivity).load(imgList.get(0));
                requestCreatorRunnble.into(imageView);
            }
            viewContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        flBanner.addView(viewContainer);

        // Every part of the banner except the close icon is registered with the SDK, so taps there
        // reach onAdClick while the close icon is handled separately.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(viewContainer);
        clickViews.add(contentView);
        clickViews.add(flBanner);
        clickViews.add(tvBannerContent);
        clickViews.add(ivBannerIcon);
        clickViews.add(tvBannerTitle);
        clickViews.add(ivBannerAct);
        nativeUnifiedAdResponse.registerViewForInteraction(clickViews);

        // Close is reported by the adapter itself, not by the SDK, using the same weakly held
        // banner view.
        ivClose.setOnClickListener(v -> doAdClose(weakReferenceView == null ? null : weakReferenceView.get()));

        bannerLoadToShow(contentView);
    }
}
