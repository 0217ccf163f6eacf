/*
 * Wraps one ad-SDK unified native ad as a draw-style ad for the BaseDrawNativeBridge flow.
 * toLoadAd requests a single ad, keeps it in nativeUnifiedADData and reports load success or
 * failure to the bridge. toShowAd, which relies on an earlier successful load, wires the SDK event
 * listener and builds the view. That view is a holder layout wrapped in a NativeAdContainer with a
 * touch overlay on top, and shows either a MediaView or an image. The same stored ad object also
 * serves bidding win/loss notices, eCPM, the request id, usability checks and destruction, while
 * the app-info strings captured at show time feed the web pages that onClick opens.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kc.openset.R;
import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseDrawNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for the permission, privacy and function views of the app-info
 * row, so onClick must tell those three views apart.
 */
public class GDTDrawNativeAdapter extends BaseDrawNativeBridge implements View.OnClickListener {

    private static final String TAG = "GDTDrawNativeAdapter";
    private static final String ADVERTISERS = "guangdiantong";
    private static final String FRONT = "GDT";
    /**
     * Set by onADLoaded to the first returned ad, read by showing, bidding, eCPM and id lookups,
     * and reset to null by destroyAd.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * Stays null until createNativeAd runs, or if ViewHolderManager returns no holder, which is
     * why every SDK callback checks it before use.
     */
    private ViewHolderManager.ViewHolder viewHolder;
    /**
     * These four are filled only for app ads that carry app info; appName goes into every web-page
     * intent, so it may be null for other ads.
     */
    String appName;
    String permissionsUrl;
    String descriptionUrl;
    String privacyAgreement;

    @Override
    public void toLoadAd() {
        NativeUnifiedAD mAdManager = createAndSetAdLoadListener();
        mAdManager.loadData(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        setAdPlayEventListener(nativeUnifiedADData);
        createNativeAd(activity);
    }

    private NativeUnifiedAD createAndSetAdLoadListener() {
        return new NativeUnifiedAD(getContext(), getPosId(), new NativeADUnifiedListener() {

            @Override
            public void onNoAD(AdError error) {
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                } else {
                    doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                // A null or empty list is reported as a load failure with code 70020 and stops
                // here, so nativeUnifiedADData keeps its earlier value.
                if (adList == null || adList.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "\u5e7f\u70b9\u901adraw\u4fe1\u606f\u6d41\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u4f46\u662f\u8fd4\u56de\u5bf9\u8c61\u4e3a\u7a7a");
                    return;
                }

                // Only the first ad is kept; any further entries are ignored.
                nativeUnifiedADData = adList.get(0);
                int materialType = nativeUnifiedADData.getAdPatternType();
                // pattern type 3 is not supported by this adapter
                if (materialType == 3) {
                    // The rejected pattern type value is appended to the failure message; every
                    // other type falls through to doAdLoadSuccess.
                    doAdLoadFailed(String.valueOf(70025), "\u5e7f\u70b9\u901a\u81ea\u6e32\u67d3\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u4f46\u662f\u8fd4\u56de\u7684\u5e7f\u544a\u7d20\u6750\u7c7b\u578b\u4e0d\u662f\u5f53\u524d\u9002\u914d\u652f\u6301\u7684\u5e7f\u544a\u7c7b\u578b\uff0c\u76ee\u524d\u652f\u6301\u7684\u5e7f\u544a\u7c7b\u578b\u6709\"4\u30011\u30012\"\uff0c\u5f53\u524d\u8fd4\u56de\u7684\u5e7f\u544a\u7d20\u6750\u7c7b\u578b\u662f\"" + materialType + "\"");
                } else {
                    doAdLoadSuccess();
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so the callbacks below read the instance that was passed in
     * at show time, not a later value of the field.
     */
    private void setAdPlayEventListener(final NativeUnifiedADData nativeUnifiedADData) {
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADError(AdError error) {
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onADExposed() {
                doAdImp(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onADStatusChanged() {
                // On a status change, the action button text is refreshed from the ad's current
                // button text.
                if (viewHolder != null)
                    viewHolder.setAct(nativeUnifiedADData.getButtonText());
                LogUtilsBridge.writeD(TAG, "onADStatusChanged");
            }

            @Override
            public void onADClicked() {
                doAdClick(viewHolder == null ? null : viewHolder.getContainerView());
            }
        });
    }

    /**
     * Steps run in this order: get a holder, wrap its container in a NativeAdContainer, add the
     * overlay, fill in texts and app info, bind the CTA and click views, choose video or image,
     * then hand the container to drawNativeLoadToShow. If no holder is returned, nothing is shown
     * and the bridge is not told.
     */
    private void createNativeAd(Activity activity) {
        NativeViewConfig nativeViewConfig = getNativeViewConfig();
        viewHolder = ViewHolderManager.getInstance().getViewHolder(activity, nativeViewConfig);
        if (viewHolder == null) {
            return;
        }
        //wrap ad view with an NativeAdContainer
        NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        nativeAdContainer.addView(viewHolder.getContainerView());
        // This overlay is added after the holder's view, so it covers the whole container and gets
        // touches first; changeListener turns short taps on it into clicks.
        View frameLayout = new View(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        changeListener(frameLayout);
        nativeAdContainer.addView(frameLayout);
        viewHolder.setContentView(nativeAdContainer);
        String desc = nativeUnifiedADData.getDesc();
        String title = nativeUnifiedADData.getTitle();
        String iconUrl = nativeUnifiedADData.getIconUrl();
        boolean appAd = nativeUnifiedADData.isAppAd();
        NativeUnifiedADAppMiitInfo appMiitInfo = nativeUnifiedADData.getAppMiitInfo();
        String buttonText = nativeUnifiedADData.getButtonText();
        String ctaText = nativeUnifiedADData.getCTAText();
        // The app-info row appears only when the ad is an app ad and app info exists; otherwise
        // ll_app_info is hidden.
        if (appAd && appMiitInfo != null) {

            appName = appMiitInfo.getAppName();
            String authorName = appMiitInfo.getAuthorName();
            permissionsUrl = appMiitInfo.getPermissionsUrl();
            descriptionUrl = appMiitInfo.getDescriptionUrl();
            privacyAgreement = appMiitInfo.getPrivacyAgreement();
            String versionName = appMiitInfo.getVersionName();

            viewHolder.setAppInfoVisibility(true);
            viewHolder.setAppName(appName);
            viewHolder.setAppAuthorName(authorName);
            viewHolder.setAppVersion("\u7248\u672c " + versionName);

            // All three links route to this adapter's onClick, which picks the page to open.
            viewHolder.setClickListener(viewHolder.getPermission(), this);
            viewHolder.setClickListener(viewHolder.getAppPrivacy(), this);
            viewHolder.setClickListener(viewHolder.getAppFunction(), this);

        } else {
            viewHolder.getContainerView().findViewById(R.id.ll_app_info).setVisibility(View.GONE);
        }
        // pattern type 2 is a video ad
        boolean flag = nativeUnifiedADData.getAdPatternType() == 2;
        //CTA views for the ad
        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(viewHolder.getAct());
        // The same one-element CTA list is bound here and again as the last argument of
        // bindAdToView.
        nativeUnifiedADData.bindCTAViews(ctaViews);
        // TextUtils.isEmpty treats null and "" alike, so the button text is used whenever the CTA
        // text is null or empty.
        if (TextUtils.isEmpty(ctaText)) {
            viewHolder.setAct(buttonText);
        } else {
            viewHolder.setAct(ctaText);
        }
        // The third argument is passed as null; the click views come from the holder's configured
        // list.
        nativeUnifiedADData.bindAdToView(activity, nativeAdContainer, null, viewHolder.getClickViews(), ctaViews);
        viewHolder.setTitle(title);
        viewHolder.setContent(desc);
        viewHolder.hideAdSource();
        viewHolder.hideSourceImg();
        viewHolder.setIcon(activity, iconUrl);
        ViewGroup videoView = viewHolder.getVideoView();
        // Video ads hide the static image and get a MediaView only if the layout has a video
        // container; other ads hide that container and bind the single image view instead.
        if (flag) {
            viewHolder.hideAdImg();
            if (videoView != null) {
                bindMedia(activity, videoView);
            }
        } else {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            List<ImageView> imgViews = new ArrayList<>();
            imgViews.add(viewHolder.getAdImgView());
            nativeUnifiedADData.bindImageViews(imgViews, 0);
        }
        // Called only after all binding is done, so the container it receives is already filled.
        drawNativeLoadToShow(nativeAdContainer);
    }

    /**
     * Maps each part of the draw layout to its view id; ViewHolderManager uses this config to
     * inflate and look up the holder's views.
     */
    private NativeViewConfig getNativeViewConfig() {
        return new NativeViewConfig.Builder()
                .setLayoutId(R.layout.oset_draw_view_gdt_layout)
                .setTitleId(R.id.tv_title)
                .setAdSourceId(R.id.tv_ad_source)
                .setAdSourceImgId(R.id.iv_ad_source_img)
                .setContentId(R.id.tv_content)
                .setActBtnId(R.id.btn_action)
                .setCloseImgId(R.id.iv_close)
                .setAppNameId(R.id.tv_app_name)
                .setAppAuthorNameId(R.id.tv_app_auother)
                .setAppVersionId(R.id.tv_app_version)
                .setAppPermissionId(R.id.tv_app_permission)
                .setAppPrivacyId(R.id.tv_app_privacy)
                .setAppFunctionId(R.id.tv_app_function)
                .setAdIconId(R.id.iv_icon)
                .setAdImgId(R.id.iv_img)
                .setAdVideoId(R.id.fl_video)
                .builder();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(viewHolder.getPermission())) {
            returnWebPage(v.getContext(), permissionsUrl, 101, false);
        } else if (v.equals(viewHolder.getAppPrivacy())) {
            returnWebPage(v.getContext(), privacyAgreement, 100);
        } else if (v.equals(viewHolder.getAppFunction())) {
            returnWebPage(v.getContext(), descriptionUrl, 102);
        }

    }

    /**
     * The short form defaults isHtml to true.
     */
    private void returnWebPage(Context context, String adUrl, int urlType) {
        returnWebPage(context, adUrl, urlType, true);
    }

    /**
     * Starts the app-info web activity with the clicked view's context, passing the URL, the HTML
     * flag, the stored appName and the type code.
     */
    private void returnWebPage(Context mContext, String adUrl, int urlType, boolean isHtml) {
        Intent intent = new Intent(mContext, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", adUrl);
        intent.putExtra("isHtml", isHtml);
        intent.putExtra("appName", appName);
        intent.putExtra("urlType", urlType);
        mContext.startActivity(intent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public void bidFail(WinAdData adData, boolean isExposureFail) {
        Map<String, Object> extraInfo = GDTInitAdapter.getBidFailExtraInfo(isExposureFail, adData);
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.sendLossNotification(extraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(extraInfo));
            LogUtilsBridge.w(TAG, "\u5e7f\u70b9\u901a\u81ea\u6e32\u67d3\u7ade\u8d25\u4e0a\u62a5\u8c03\u7528\u6210\u529f");
        } else {
            LogUtilsBridge.w(TAG, "\u5e7f\u70b9\u901a\u81ea\u6e32\u67d3\u7ade\u8d25\u4e0a\u62a5\u8c03\u7528\u5931\u8d25");
            requestErrorLogUpLoad(String.valueOf(70017), " nativeUnifiedADData=" + nativeUnifiedADData, getErrorTypeOther());
        }
    }


    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (nativeUnifiedADData != null) {
            HashMap<String, Object> extraInfo = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            nativeUnifiedADData.sendWinNotification(extraInfo);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(extraInfo));
            LogUtilsBridge.w(TAG, "\u5e7f\u70b9\u901a\u81ea\u6e32\u67d3\u7ade\u80dc\u4e0a\u62a5\u8c03\u7528\u6210\u529f");
        } else {
            LogUtilsBridge.w(TAG, "\u5e7f\u70b9\u901a\u81ea\u6e32\u67d3\u7ade\u80dc\u4e0a\u62a5\u8c03\u7528\u5931\u8d25");
            requestErrorLogUpLoad(String.valueOf(70017), " nativeUnifiedADData=" + nativeUnifiedADData, getErrorTypeOther());
        }
    }

    @Override
    public int getEcpm() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "\u4ef7\u683c\u83b7\u53d6\u5f02\u5e38\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getParentAdId() {
        try {
            String trim = (String) nativeUnifiedADData.getExtraInfo().get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "\u5e7f\u70b9draw\u5e7f\u544a\u552f\u4e00id=" + trim);
            return trim;
        } catch (Exception e) {
            return e.toString();
        }

    }


    /**
     * Creates a MediaView that fills the video container, with user control enabled, and adds it
     * to the container before binding it to the ad.
     */
    public void bindMedia(Activity activity, ViewGroup drawable) {
        MediaView mediaView = new MediaView(activity);
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VideoOption videoOption = new VideoOption.Builder()
                .setEnableUserControl(true)
                .build();
        drawable.addView(mediaView);
        setMediaStatusListener(nativeUnifiedADData, mediaView, videoOption);
    }


    private void setMediaStatusListener(NativeUnifiedADData nativeUnifiedADData, MediaView mMediaView, VideoOption videoOption) {
        // Start, resume, pause and completion are forwarded to the bridge with the container view,
        // and video errors are reported as show failures; the remaining callbacks only write logs.
        nativeUnifiedADData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoLoaded(int time) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoLoaded \u89c6\u9891\u65f6\u957f=" + time);

            }

            @Override
            public void onVideoStop() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoStop");
            }

            @Override
            public void onVideoStart() {
                doAdVideoStart(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onVideoResume() {
                doAdVideoContinuePlay(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onVideoReady() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoReady");
            }

            @Override
            public void onVideoPause() {
                doAdVideoPause(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onVideoLoading() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoLoading");
            }

            @Override
            public void onVideoInit() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoInit");
            }

            @Override
            public void onVideoError(AdError error) {
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onVideoCompleted() {
                doAdVideoComplete(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onVideoClicked() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoClicked");
            }
        });
    }


    private void changeListener(View mDownloadContainer) {
        // If the view is null, no listener is set, so taps on that view are not forwarded.
        if (mDownloadContainer == null) {
            return;
        }

        // a short tap on the overlay is forwarded to the first click view
        mDownloadContainer.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start point saved on touch down is kept in fields because each event of
                    // the gesture arrives in a separate call.
                    startX = event.getX();
                    startY = event.getY();
                case MotionEvent.ACTION_MOVE:
                    float xVal = Math.abs(event.getX() - startX);
                    float yVal = Math.abs(event.getY() - startY);
                    break;
                case MotionEvent.ACTION_UP:
                    float stopX = event.getX();
                    float stopY = event.getY();
                    float xVal2 = Math.abs(stopX - startX);
                    float yVal2 = Math.abs(stopY - startY);
                    // A tap is a release where the x and y distances add up to under 10 pixels.
                    // For example, down at (100,200) and up at (104,203) gives 4+3=7, so it
                    // clicks; up at (108,205) gives 13, so it does not.
                    if ((xVal2 + yVal2) < 10) {
                        List<View> clickViews = viewHolder.getClickViews();
                        // Only the first click view gets performClick, and an empty click list is
                        // skipped.
                        if (!clickViews.isEmpty())
                            clickViews.get(0).performClick();
                    }
                    break;
            }
            // Returning true consumes every touch, so touches on the overlay never reach the views
            // beneath it.
            return true;
        });
    }

    /**
     * These hold the touch-down point between events of one gesture; they start at 0.
     */
    float startX, startY;

    @Override
    public void destroyAd() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
            nativeUnifiedADData = null;
        }
    }

    @Override
    public boolean isUsable() {
        return nativeUnifiedADData != null && nativeUnifiedADData.isValid();
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }
}
