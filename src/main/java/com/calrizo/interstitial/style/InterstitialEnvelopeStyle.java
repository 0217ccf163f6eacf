/*
 * Builds an envelope-themed interstitial. createView inflates the layout, caches its containers
 * and switches to smaller compact sizes when needed. onShow then sizes the content container, the
 * envelope art and the media area from the screen width and base height, adds the action-text tips
 * widget and tips layout, and sets the image and title margins. It then posts delayed tasks that
 * place the tips and play a short bounce on the media, image, title and optionally the bottom bar.
 * Sizing writes fields such as containerWidth and imageTopMargin that later steps read, so the
 * order inside onShow matters; onRelease removes pending tasks and cancels the animators.
 */
package com.calrizo.interstitial.style;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.DisplayUtils;
import com.calrizo.biz.widget.EnvelopeView;
import com.calrizo.biz.widget.TipsTextView;
import com.calrizo.core.ad.view.interstitial.InterstitialBaseView;
import com.calrizo.core.res.CommonResourceIds;
import com.calrizo.core.res.InterstitialEnvelopeIds;

/**
 * 信封样式插屏
 */

public class InterstitialEnvelopeStyle extends BaseInterstitialStyle {
    private TipsTextView tipsTextView;
    private RelativeLayout contentLayout;
    protected FrameLayout mediaContainer;
    /**
     * Distance in dp used twice: it is added to the container height in measureContent and is how
     * far each view moves in the entry bounce. 48 by default, 18 in compact mode.
     */
    private int animOffset = 48;
    protected int tipsPadding = 10;
    /**
     * Dp subtracted from baseHeight to get containerWidth; compact mode sets it to 0, so the
     * container is exactly baseHeight wide.
     */
    protected int bottomOffset = 48;
    /**
     * Dp kept free under contentLayout for the bottom bar, through both a smaller height and a
     * bottom margin; 40 in compact mode.
     */
    private int bottomBarHeight = 60;
    protected int envelopeWidth, envelopeHeight;
    // 为 true 时底部栏也参与入场动画
    protected boolean showBottomBar;
    // animation
    private ObjectAnimator mediaAnimator, imageAnimator, titleAnimator, bottomAnimator;
    /**
     * Pixel sizes written by layoutContent, with contentWidth/contentHeight for contentLayout and
     * mediaWidth/mediaHeight for mediaContainer.
     */
    protected int contentWidth, contentHeight, mediaWidth, mediaHeight;
    /**
     * Pixel top margins from updateImageMargin and updateTitleMargin; the entry animations use
     * them as start and end Y, so those methods must run before startEntryAnimations.
     */
    private int imageTopMargin, titleTopMargin;
    protected View tipsView;
    /**
     * Created lazily by onShow or showTips and shared by every delayed task here, so the single
     * removeCallbacksAndMessages in onRelease clears all of them.
     */
    private Handler entryHandler;

    public InterstitialEnvelopeStyle(InterstitialBaseView interstitialViewBase, InterstitialAdInfo adWrapper) {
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
        // The layout is inflated with attachToRoot false; the caller adds rootView itself through
        // getRootView.
        rootView = (ViewGroup) inflater.inflate(InterstitialEnvelopeIds.layout, parent, false);
        topContainer = (RelativeLayout) rootView.findViewById(InterstitialEnvelopeIds.topContainer);
        bottomContainer = (ViewGroup) rootView.findViewById(InterstitialEnvelopeIds.bottomContainer);
        contentContainer = (RelativeLayout) rootView.findViewById(InterstitialEnvelopeIds.contentContainer);
        contentLayout = (RelativeLayout) rootView.findViewById(InterstitialEnvelopeIds.contentLayout);
        mediaContainer = (FrameLayout) rootView.findViewById(InterstitialEnvelopeIds.mediaContainer);
        labelView = (TextView) rootView.findViewById(InterstitialEnvelopeIds.labelView);
        bottomBar = (RelativeLayout) rootView.findViewById(InterstitialEnvelopeIds.bottomBar);
        tipsView = rootView.findViewById(InterstitialEnvelopeIds.tipsView);

        addPairMargins(topContainer, contentContainer, 59, 19, isAlignedEnd());

        if (compact) {
            // Compact base height is 9/16 of the screen width, e.g. 1080 px gives 607; with
            // bottomOffset 0, measureContent then makes containerWidth 607.
            baseHeight = (int) ((double) 9 * screenWidth / 16);
            animOffset = 18;
            tipsPadding = 10;
            bottomOffset = 0;
            bottomBarHeight = 40;
            rootView.findViewById(InterstitialEnvelopeIds.compactHiddenView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (entryHandler != null) {
            // The null token removes every pending runnable, so the 1000 ms entry animation, the
            // 100 ms tips placement and the tips-hide task cannot touch views after release.
            entryHandler.removeCallbacksAndMessages(null);
        }
        cancelAnimations();
    }

    @Override
    protected void refreshTips() {
        // Works on the widget created in showTipsWidget, so it relies on onShow having run; it
        // resets the widget, then shows the current action text without the prefix used at
        // creation.
        tipsTextView.reset();
        if (adWrapper != null && adWrapper.getAdData() != null) {
            tipsTextView.updateTipsText(adWrapper.getAdData().getActionText());
        }
    }

    @Override
    public void onShow() {
        if (!isFullScreen()) {
            topContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // size the content container
        measureContent();
        // reposition items
        sizeEnvelope();
        layoutContent();

        int adType = 0;
        if (adWrapper != null && adWrapper.getAdData() != null) {
            adType = adWrapper.getAdData().getInteractionType();
        }
        // Interaction type 6 gets the tips icon and a 14 or 17 text size; every other type passes
        // -1, which fails the resource > 0 check in showTipsWidget, so no icon is set.
        if (adType == 6) {
            showTipsWidget(CommonResourceIds.tipsIcon, "", compact ? 14 : 17);
        } else {
            showTipsWidget(-1, "", 17);
        }
        // viewWidth must be set before showTips, which sizes the tips layout from it.
        viewWidth = containerWidth;
        viewHeight = containerHeight;
        showTips();

        if (!compact) {
            updateLayout();
        }

        // Both margins are computed here, before the delayed animation reads them as Y positions.
        updateImageMargin();
        updateTitleMargin();

        if (entryHandler == null) {
            entryHandler = new Handler();
        }
        // The bounce starts 1000 ms after onShow; if onRelease runs first, the task is removed and
        // no animator is created.
        entryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntryAnimations();
            }
        }, 1000);

        entryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // In compact mode the tips are placed 160 dp from the top; otherwise -1 is passed
                // through.
                setTipsTop(compact ? DisplayUtils.dp2px(160) : -1);
            }
        }, 100);
    }

    @Override
    public void onLoadMedia() {
        super.onLoadMedia();
        loadMedia();
    }

    protected double getHeightRatio() {
        // Fraction of the screen width used as the content height and, together with
        // getMarginRatio, as the bottom edge of the envelope art.
        return compact ? 0.8 : 0.75;
    }

    protected double getMarginRatio() {
        // Fraction of the screen width used as the top offset for the envelope, image and title;
        // e.g. 1080 px × 0.13 = 140 px, plus 10 dp for the image and title.
        return compact ? 0.08 : 0.13;
    }

    protected void showTips() {
        // 指定容器 打底 tips view
        int adType = 0;
        if (adWrapper != null && adWrapper.getAdData() != null) {
            adType = adWrapper.getAdData().getInteractionType();
        }
        InterstitialStyleBean styleBean = null;
        // Every type except 6 gets an explicit bold 15-size dark style with no shade and no
        // margin; type 6 passes null so showTipsLayout falls back to its own style.
        if (adType != 6) {
            styleBean = new InterstitialStyleBean();
            styleBean.setTipsSize(15);
            styleBean.setTipsColor("#ff333333");
            styleBean.setShade(false);
            styleBean.setTipsMargin(0);
            styleBean.setTipsStyle(Typeface.DEFAULT_BOLD);
        }
        // The tips layout is 60% of viewWidth in compact mode and half of it otherwise, e.g. 607
        // px gives 364 px compact.
        showTipsLayout(compact ? (int) (viewWidth * 0.6) : viewWidth / 2, "#000000", styleBean, compact ? 70 : 86, !compact, false);

        // 类型 1、2、5 且有内容视图时，短暂显示手势提示
        if (adType == 1 || adType == 2 || adType == 5) {
            if (adContent != null && tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                if (entryHandler == null) {
                    entryHandler = new Handler();
                }
                // Hides the gesture hint after hintDuration; the null check covers the view being
                // cleared before the task runs.
                entryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsView != null) {
                            tipsView.setVisibility(View.GONE);
                        }
                    }
                }, hintDuration);
            }
        }
    }

    protected void measureContent() {
        // Example, non-compact at 1080 px screen width: height is 1080 × 0.75 = 810 px plus 48 dp,
        // the extra animOffset being taken back out of the media height in layoutContent.
        containerWidth = baseHeight - DisplayUtils.dp2px(bottomOffset);
        containerHeight = (int) (screenWidth * getHeightRatio()) + DisplayUtils.dp2px(animOffset);
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        layoutParams.width = containerWidth;
        layoutParams.height = containerHeight;
        contentContainer.setLayoutParams(layoutParams);
    }

    protected void showTipsWidget(int resource, String text, float textSize) {
        if (adWrapper == null) return;
        if (adWrapper.getAdData() == null) return;
        // 320 dp wide by default and 200 dp in compact mode; the same width goes to both the
        // widget and its layout params.
        int tipsWidth = DisplayUtils.dp2px(320);
        if (compact) {
            tipsWidth = DisplayUtils.dp2px(200);
        }
        // Without ad data the method returns before this point and tipsTextView stays unset. The
        // text is the given prefix followed by the action text.
        tipsTextView = new TipsTextView(topContainer.getContext(), text + adWrapper.getAdData().getActionText());

        tipsTextView.setViewSize(tipsWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsTextView.setBackgroundRes(CommonResourceIds.tipsBackground);
        tipsTextView.setTipsTextSize(textSize);
        if (resource > 0) {
            tipsTextView.setIconRes(resource);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                tipsWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_BOTTOM anchors the widget to contentContainer's bottom edge by id, 20 dp above it
        // and horizontally centred in topContainer.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, contentContainer.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = DisplayUtils.dp2px(20);
        params.leftMargin = DisplayUtils.dp2px(20);
        params.rightMargin = DisplayUtils.dp2px(20);
        topContainer.addView(tipsTextView, params);
    }

    private void sizeEnvelope() {
        View envelopeBase = rootView.findViewById(InterstitialEnvelopeIds.envelopeBase);
        View envelope = (EnvelopeView) rootView.findViewById(InterstitialEnvelopeIds.envelopeView);
        ViewGroup.LayoutParams layoutParams = envelopeBase.getLayoutParams();
        envelopeWidth = containerWidth;
        // The envelope base keeps a 321:212 ratio at the container width, e.g. 607 px wide gives
        // 607 × 212 / 321 = 400 px high.
        envelopeHeight = envelopeWidth * 212 / 321;
        layoutParams.width = envelopeWidth;
        layoutParams.height = envelopeHeight;
        envelopeBase.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) envelope.getLayoutParams();
        params.width = containerWidth;
        // The envelope front keeps a 109:60 ratio; its top margin is chosen so its bottom lands at
        // screenWidth × (heightRatio + marginRatio). E.g. compact at 1080 px: height 607 × 60 /
        // 109 = 334, top 1080 × 0.88 − 334 = 616.
        params.height = params.width * 60 / 109;
        params.topMargin = (int) (screenWidth * (getHeightRatio() + getMarginRatio()) - params.height);
        envelope.setLayoutParams(params);
    }

    protected void layoutContent() {
        // contentLayout is 16 dp narrower than the container and loses bottomBarHeight dp of
        // height, which is also its bottom margin so the bar fits beneath it.
        contentWidth = containerWidth - DisplayUtils.dp2px(16);
        contentHeight = containerHeight - DisplayUtils.dp2px(bottomBarHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = contentWidth;
        params.height = contentHeight;
        params.bottomMargin = DisplayUtils.dp2px(bottomBarHeight);
        contentLayout.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        mediaWidth = contentWidth;
        // Removing animOffset again cancels the amount added in measureContent, so the media
        // height is screenWidth × heightRatio minus the bar, e.g. 810 px − 60 dp.
        mediaHeight = contentHeight - DisplayUtils.dp2px(animOffset);
        params.width = mediaWidth;
        params.height = mediaHeight;
        mediaContainer.setLayoutParams(params);
    }

    protected void loadMedia() {
        if (null == adWrapper) return;

        if (adWrapper.isVideo()) {
            // Video is wrapped full-width with wrap-content height and centred vertically on the
            // video background; the trailing 6 is passed through unchanged.
            View view = adWrapper.getMediaView(mediaContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), 6);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            mediaContainer.setBackgroundResource(CommonResourceIds.videoBackground);
            mediaContainer.addView(view, params);
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Images fill the container with centre-crop; bindImage in the base class loads the
            // picture into the new view.
            bindImage(imageView);
        }
    }

    private void updateImageMargin() {
        imageTopMargin = (int) (screenWidth * getMarginRatio() + DisplayUtils.dp2px(10));
        // The pixel margin is converted with px2dp before being passed on.
        setPairMargins(topContainer, contentContainer, DisplayUtils.px2dp(imageTopMargin), 16, isAlignedEnd());
    }

    private void updateTitleMargin() {
        if (null == titleView) return;
        // Same value as the image margin; without a titleView this stays 0 and the title animator
        // is also skipped.
        titleTopMargin = (int) (screenWidth * getMarginRatio() + DisplayUtils.dp2px(10));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = titleTopMargin;
        titleView.setLayoutParams(layoutParams);
    }

    private void startEntryAnimations() {
        if (null == mediaContainer) return;
        if (null != mediaContainer) {
            // Each animator moves its view by animOffset and back again over 600 ms, linearly,
            // once. The media container goes from animOffset to 0 and back in absolute Y, while
            // the image and title rise from their top margins and return.
            mediaAnimator = ObjectAnimator.ofFloat(mediaContainer, View.Y, DisplayUtils.dp2px(animOffset), 0, DisplayUtils.dp2px(animOffset));
            mediaAnimator.setInterpolator(new LinearInterpolator());
            mediaAnimator.setRepeatCount(0);
            mediaAnimator.setDuration(600);
            mediaAnimator.start();
        }
        if (null != adImageView) {
            imageAnimator = ObjectAnimator.ofFloat(adImageView, View.Y, imageTopMargin, imageTopMargin - DisplayUtils.dp2px(animOffset), imageTopMargin);
            imageAnimator.setInterpolator(new LinearInterpolator());
            imageAnimator.setRepeatCount(0);
            imageAnimator.setDuration(600);
            imageAnimator.start();
        }
        if (titleView != null) {
            titleAnimator = ObjectAnimator.ofFloat(titleView, View.Y, titleTopMargin, titleTopMargin - DisplayUtils.dp2px(animOffset), titleTopMargin);
            titleAnimator.setInterpolator(new LinearInterpolator());
            titleAnimator.setRepeatCount(0);
            titleAnimator.setDuration(600);
            titleAnimator.start();
        }
        if (showBottomBar && bottomBar != null) {
            // The bottom bar uses its Y at the moment the task runs, and moves only when
            // showBottomBar is true.
            bottomAnimator = ObjectAnimator.ofFloat(bottomBar, View.Y, bottomBar.getY(), bottomBar.getY() - DisplayUtils.dp2px(animOffset), bottomBar.getY());
            bottomAnimator.setInterpolator(new LinearInterpolator());
            bottomAnimator.setRepeatCount(0);
            bottomAnimator.setDuration(600);
            bottomAnimator.start();
        }
    }

    private void cancelAnimations() {
        // Each animator is cancelled and nulled, so a second release call does nothing.
        if (mediaAnimator != null) {
            mediaAnimator.cancel();
            mediaAnimator = null;
        }
        if (imageAnimator != null) {
            imageAnimator.cancel();
            imageAnimator = null;
        }
        if (titleAnimator != null) {
            titleAnimator.cancel();
            titleAnimator = null;
        }
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
            bottomAnimator = null;
        }
    }
}
