/*
 * Builds an image-only interstitial. createView inflates the layout and caches its views. onShow
 * waits for the first pre-draw pass, when the image has a measured width, and then sizes the image
 * and content once. In full screen the image is made 9:16 and shrunk if needed to leave room for
 * insets and 120 dp. Otherwise the content fills its parent. After that it records
 * viewWidth/viewHeight, slides the root in, adds the tips layout, calls updateLayout and applies
 * margins and insets.
 */
package com.calrizo.interstitial.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.DisplayUtils;
import com.calrizo.core.ad.view.interstitial.InterstitialBaseView;
import com.calrizo.core.res.InterstitialImageIds;

/**
 * 图片插屏
 */

public class InterstitialImageStyle extends BaseInterstitialStyle {

    public InterstitialImageStyle(InterstitialBaseView interstitialViewBase, InterstitialAdInfo adWrapper) {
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
        rootView = (ViewGroup) inflater.inflate(InterstitialImageIds.layout, parent, false);
        topContainer = (RelativeLayout) rootView.findViewById(InterstitialImageIds.topContainer);
        bottomContainer = (ViewGroup) rootView.findViewById(InterstitialImageIds.bottomContainer);
        contentContainer = (RelativeLayout) rootView.findViewById(InterstitialImageIds.contentContainer);
        imageView = (ImageView) rootView.findViewById(InterstitialImageIds.imageView);
        labelView = (TextView) rootView.findViewById(InterstitialImageIds.labelView);
        bottomBar = (RelativeLayout) rootView.findViewById(InterstitialImageIds.bottomBar);
    }

    @Override
    public void onShow() {

        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 避免多次调用
                if (imageView == null) {
                    return true;
                }
                ViewTreeObserver observer = imageView.getViewTreeObserver();
                if (!observer.isAlive()) {
                    return true;
                }
                // The listener removes itself before changing layout params, so the relayout it
                // triggers does not run this sizing again.
                observer.removeOnPreDrawListener(this);

                int imageWidth;
                int imageHeight;

                if (isFullScreen()) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // 全屏时按宽9高16计算高度，剩余空间不足时按可用高度缩小并重算宽度
                    imageWidth = imageView.getWidth();
                    // Example: width 1080 gives 1920. On a 2000 px screen with a 40 px inset, 2000
                    // − 1920 − 80 = 0 is below 120 dp (360 px at density 3). So the height becomes
                    // 2000 − 80 − 360 = 1560 and the width 1560 × 9 / 16 = 877.
                    imageHeight = (imageWidth * 16) / 9;
                    if ((DisplayUtils.getScreenHeight() - imageHeight - getSafeInset() * 2) < DisplayUtils.dp2px(120)) {
                        imageHeight = DisplayUtils.getScreenHeight() - getSafeInset() * 2 - DisplayUtils.dp2px(120);
                        imageWidth = (imageHeight * 9) / 16;
                    }
                    // Only the image height is written; the possibly reduced width goes to
                    // contentContainer instead.
                    layoutParams.height = imageHeight;
                    imageView.setLayoutParams(layoutParams);

                    // 设置内容区宽度
                    ViewGroup.LayoutParams layoutParamsOfContent = contentContainer.getLayoutParams();
                    layoutParamsOfContent.width = imageWidth;
                    contentContainer.setLayoutParams(layoutParamsOfContent);

                    viewWidth = imageWidth;
                    viewHeight = imageHeight;

                    // The slide distance is half the space left above and below the image plus 50
                    // dp.
                    animateSlideIn(((DisplayUtils.getScreenHeight() - imageHeight) / 2) + DisplayUtils.dp2px(50),
                            DisplayUtils.dp2px(27), imageWidth);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    contentContainer.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                    params.rightMargin = DisplayUtils.dp2px(20);
                    params.bottomMargin = DisplayUtils.dp2px(20);
                    labelView.setLayoutParams(params);

                    // In the non-fullscreen case the content fills the root, so the view size is
                    // the root's measured size.
                    viewWidth = rootView.getWidth();
                    viewHeight = rootView.getHeight();

                    animateSlideIn(DisplayUtils.dp2px(60), DisplayUtils.dp2px(20), -1);
                }

                // 打底tips
                addTipsView();
                // 更新位置
                updateLayout();

                setPairMargins(contentContainer, contentContainer,
                        isFullScreen() ? 5 : 50, isFullScreen() ? 5 : 30, isAlignedEnd());
                addPairMargins(contentContainer, contentContainer,
                        isFullScreen() ? 10 : 50, isFullScreen() ? 10 : 30, isAlignedEnd());
                setContentInsets(-1,
                        isFullScreen() ? getSafeInset() : getSafeInset() + DisplayUtils.dp2px(50));
                // Returning true lets this frame draw with the sizes set above.
                return true;
            }
        });
    }

    /**
     * Forwards i, i2 and i3 unchanged to slideInView with an 800 ms duration, and does nothing
     * when canAnimate returns false.
     */
    private void animateSlideIn(int i, int i2, int i3) {
        if (canAnimate()) {
            slideInView(rootView, i, i2, i3, 800);
        }
    }

    private void addTipsView() {
        // The tips layout is 150 dp wide and uses a default style bean.
        showTipsLayout(DisplayUtils.dp2px(150), "", new InterstitialStyleBean(), 140, true,
                false);
    }
}
