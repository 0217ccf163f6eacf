/*
 * Builds a video-or-image interstitial with a description. createView inflates the layout and
 * caches its views. onShow waits for mediaLayout's first pre-draw pass and gives it a 16:9 height
 * from its measured width. It then sets the content width to match, records viewWidth/viewHeight,
 * slides the root in, adds the tips layout, makes the background white when not full screen, calls
 * updateLayout and applies bottom margins. loadMediaContent fills mediaLayout with the video view
 * or an image from the SDK image loader, and onLoadMedia sets the description text.
 */
package com.calrizo.interstitial.style;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.DisplayUtils;
import com.calrizo.biz.utils.MediaViewUtils;
import com.calrizo.core.ad.view.interstitial.InterstitialBaseView;
import com.calrizo.core.res.InterstitialImageIds;
import com.calrizo.core.res.InterstitialMediaIds;

/**
 * 视频/图片插屏
 */

public class InterstitialMediaStyle extends BaseInterstitialStyle {
    protected FrameLayout mediaLayout;
    protected TextView descriptionView;


    public InterstitialMediaStyle(InterstitialBaseView interstitialViewBase, InterstitialAdInfo adWrapper) {
        super(interstitialViewBase, adWrapper);
    }

    @Override
    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public ViewGroup getTopContainer() {
        return topContainer;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(InterstitialMediaIds.layout, parent, false);
        topContainer = (RelativeLayout) rootView.findViewById(InterstitialMediaIds.topContainer);
        bottomContainer = (ViewGroup) rootView.findViewById(InterstitialMediaIds.bottomContainer);
        contentContainer = (RelativeLayout) rootView.findViewById(InterstitialMediaIds.contentContainer);
        mediaLayout = (FrameLayout) rootView.findViewById(InterstitialMediaIds.mediaLayout);
        nameView = (TextView) rootView.findViewById(InterstitialMediaIds.nameView);
        adLabelView = (TextView) rootView.findViewById(InterstitialMediaIds.adLabelView);
        labelView = (TextView) rootView.findViewById(InterstitialMediaIds.labelView);
        descriptionView = (TextView) rootView.findViewById(InterstitialMediaIds.descriptionView);
        bottomBar = (RelativeLayout) rootView.findViewById(InterstitialImageIds.bottomBar);
    }

    private void addDescription() {
        // Sized from viewWidth, so it must run after onShow's pre-draw sets that field.
        showTipsLayout(viewWidth / 2, "",
                new InterstitialStyleBean(), 100,
                true, true);
    }

    @Override
    public void onShow() {

        mediaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 避免多次调用
                if (mediaLayout == null) {
                    return true;
                }
                ViewTreeObserver observer = mediaLayout.getViewTreeObserver();
                if (!observer.isAlive()) {
                    return true;
                }
                // Removed before changing layout params so the resulting relayout does not repeat
                // this sizing.
                observer.removeOnPreDrawListener(this);

                int mediaWidth = mediaLayout.getWidth();
                // The media height is 9/16 of its width, e.g. 1080 px wide gives 607 px.
                int mediaHeight = mediaWidth * 9 / 16;
                ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
                layoutParams.height = mediaHeight;
                mediaLayout.setLayoutParams(layoutParams);

                // 设置内容区宽度
                ViewGroup.LayoutParams layoutParamsOfContent = contentContainer.getLayoutParams();
                layoutParamsOfContent.width = mediaWidth;
                contentContainer.setLayoutParams(layoutParamsOfContent);

                viewWidth = mediaWidth;
                // getHeight still gives the last laid-out height, because the new params apply
                // only on the next layout; 20 dp is added.
                viewHeight = contentContainer.getHeight() + DisplayUtils.dp2px(20);

                slideInView(rootView, DisplayUtils.dp2px(60), DisplayUtils.dp2px(20), -1, 800);

                // 打底tips
                addDescription();

                if (topContainer != null) {
                    if (!isFullScreen()) {
                        topContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }

                // 更新位置
                updateLayout();

                setPairMargins(bottomContainer, bottomContainer, 5, 5, isAlignedEnd());
                addPairMargins(bottomContainer, bottomContainer, 10, 10, isAlignedEnd());

                // -1 is passed through.
                setTipsTop(-1);
                return true;
            }
        });
    }

    @Override
    public void onLoadMedia() {
        super.onLoadMedia();
        // The description comes from the ad data and is skipped when no ad data is present.
        if (adWrapper.getAdData() != null)
            descriptionView.setText(adWrapper.getAdData().getDescription());
    }

    @Override
    public void loadMediaContent() {
        if (null == adWrapper) return;
        if (adWrapper.getAdData() == null) {
            return;
        }
        if (adWrapper.isVideo()) {
            // MediaViewUtils attaches the wrapper's media view to mediaLayout.
            View view = adWrapper.getMediaView(mediaLayout);
            MediaViewUtils.attachMediaView(mediaLayout, view);
        } else {
            ImageView imageView = new ImageView(mediaLayout.getContext());
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is loaded from the ad's image URL through the SDK-wide loader with the
            // shared loadOptions and centre-cropped to fill mediaLayout.
            CalrizoSDK.getInstance().getImageLoader().loadImage(context, adWrapper.getAdData().getImageUrl(), imageView, loadOptions);
            mediaLayout.addView(imageView);
        }
    }
}
