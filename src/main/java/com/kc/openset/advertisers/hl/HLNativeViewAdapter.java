/*
 * Adapts a native, self-rendered ad from the AiClkAdManager SDK to the BaseNativeViewBridge
 * lifecycle. toLoadAd sends a request. Its load listener checks the returned object and stores it
 * in adModel, then reports success. toShowAd then builds the view in createView: it fills a
 * ViewHolder, binds click and exposure events to the container, and hands that container to
 * viewLoadToShow. Download state changes rewrite the action button text through a weak reference.
 * onClick sends the close view to doAdClose and sends the app-info views to a web activity.
 * bidSuccess and bidFail report auction results to the stored object, and destroyAd releases that
 * object, the holder and both weak references.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.AppInformation;
import com.hailiang.advlib.core.IAppDownloadListener;
import com.hailiang.advlib.core.IMultiAdObject;
import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class HLNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener {

    private static final String TAG = "HLNativeViewAdapter";

    private static final String ADVERTISERS = "hailiang";
    private static final String FRONT = "HL";

    //单图
    private static final int MATERIAL_TYPE_SMALL_IMAGE = 1;
    //大图
    private static final int MATERIAL_TYPE_BIG_IMAGE = 2;
    //组图
    private static final int MATERIAL_TYPE_GROUP_IMAGE = 3;
    //横版视频
    private static final int MATERIAL_TYPE_VIDEO_H = 4;
    //竖版视频
    private static final int MATERIAL_TYPE_VIDEO_V = 9;

    //交互方式：跳转落地页
    private static final int INTERACTION_TYPE_LANDPAGE = 1;
    //交互方式：应用下载
    private static final int INTERACTION_TYPE_DOWNLOAD = 2;


    /**
     * Set only by the load listener, and only after its checks pass. It is null before loading and
     * after destroyAd, which is why the pricing, bidding and id methods test it first.
     */
    private IMultiAdObject adModel;
    /**
     * Held weakly so listeners registered with the SDK do not keep the container reachable.
     * Exposure and click callbacks pass the referent, or null once it is gone.
     */
    private WeakReference<View> weakReferenceView;
    /**
     * The action button captured in createView. Each download callback checks both the reference
     * and its target before changing the text.
     */
    private WeakReference<Button> weakReferenceBtn;

    /**
     * Filled by createView and cleared by destroyAd. onClick and the close handling read views
     * from it.
     */
    private ViewHolderManager.ViewHolder ViewHolder;

    /**
     * These four values are captured in createView for returnWebPage. The three URLs stay null for
     * non-download ads and when AppInformation is missing.
     */
    private String appName;
    private String functionDescUrl;
    private String permissionProtocolUrl;
    private String privacyProtocolUrl;

    /**
     * Requires adModel to be loaded. If getViewHolder returns null, the method returns before
     * anything is bound or shown.
     */
    private void createView(Activity context) {
        this.ViewHolder = getViewHolder(context);
        if (ViewHolder == null) {
            return;
        }
        String title = adModel.getTitle();
        String content = adModel.getDesc();
        List<String> adImgUrlList = adModel.getImageUrls();
        int imageMode = adModel.getMaterialType();
        boolean isVideo = false;
        // Material types 4 and 9 take the video path. All other types take the image path.
        if (imageMode == MATERIAL_TYPE_VIDEO_H || imageMode == MATERIAL_TYPE_VIDEO_V) {
            isVideo = true;
        }
        int interactionType = adModel.getInteractionType();
        String qmLogoUrl = adModel.getQMLogo();
        String iconUrl = adModel.getAppLogoUrl();
        appName = adModel.getAppName();

        boolean isDownLoad = false;
        if (interactionType == INTERACTION_TYPE_DOWNLOAD) {
            isDownLoad = true;
        }
        // Download ads get the "download now" label, version and developer text, and click
        // handlers on the privacy, permission and function views. Other ads hide the app info
        // block and show "view details".
        if (isDownLoad) {
            ViewHolder.setAct("立即下载");
            AppInformation appInformation = adModel.getAppInformation();
            if (appInformation != null) {
                String appVs = appInformation.getAppVersion();
                String appAuthorName = appInformation.getDevelopers();
                functionDescUrl = appInformation.getFunctionDescUrl();
                permissionProtocolUrl = appInformation.getPermissionProtocolUrl();
                privacyProtocolUrl = appInformation.getPrivacyProtocolUrl();
                ViewHolder.setAppVersion(appVs);
                ViewHolder.setAppAuthorName(appAuthorName);
                ViewHolder.setClickListener(ViewHolder.getAppPrivacy(), this); // 隐私协议
                ViewHolder.setClickListener(ViewHolder.getPermission(), this); // 权限
                ViewHolder.setClickListener(ViewHolder.getAppFunction(), this); // 功能
            }
        } else {
            ViewHolder.setAppInfoVisibility(false);
            ViewHolder.setAct("查看详情");
        }
        // Captured after the label is set, so the download listener starts from the correct text.
        weakReferenceBtn = new WeakReference<>(ViewHolder.getAct());
        ViewGroup videoContainer = (ViewGroup) ViewHolder.getVideoView();
        if (isVideo) {
            // For video, the SDK supplies the playing view, which goes into the video container,
            // and the image view is hidden.
            View adVideoView = adModel.getVideoView(context);
            ViewHolder.hideAdImg();
            if (videoContainer != null) {
                videoContainer.addView(adVideoView);
            }
        } else {
            if (videoContainer != null) {
                videoContainer.setVisibility(View.GONE);
            }
            // Index 0 is present for types 1 and 2 because the load listener rejects those types
            // when the list is null or empty. Type 3 never gets this far.
            String adUrl = adImgUrlList.get(0);
            ImageView adImage = ViewHolder.getAdImgView();
            if (adImage != null) {
                ImgLoadUtilsBridge.loadImage(getContext(), adUrl, adImage);
            }
        }
        ViewHolder.setClickListener(ViewHolder.getCloseView(), this);
        ViewHolder.setTitle(title);
        ViewHolder.setContent(content);
        ViewHolder.hideAdSource();
        ViewHolder.setSourceImg(getContext(), qmLogoUrl);
        ViewHolder.setIcon(getContext(), iconUrl);
        ViewGroup containerView = (ViewGroup) ViewHolder.getContainerView();
        weakReferenceView = new WeakReference<>(containerView);
        // Registered before bindEvent, so download progress is reflected on the button from the
        // first click.
        adModel.setDownloadListener(getDownloadListener());

        List<View> clickViews = ViewHolder.getClickViews();
        // Hands the container and the click views to the SDK. Exposure, click and failure events
        // then come back through getAdActionListener.
        adModel.bindEvent(containerView, clickViews, getAdActionListener());
        viewLoadToShow(containerView);
    }

    private AdRequestParam.ADLoadListener getLoadListener() {
        return new AdRequestParam.ADLoadListener() {
            @Override
            public void onADLoaded(IMultiAdObject mAdObj) {
                // The checks run in order. For example, type 3 fails even when it has URLs, type 1
                // with an empty list fails, and type 4 passes with no URLs at all.
                if (mAdObj == null) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回对象为空。adModel=" + mAdObj);
                    return;
                }
                int imageMode = mAdObj.getMaterialType();
                if (imageMode == MATERIAL_TYPE_GROUP_IMAGE) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回数据类型不支持，返回的是组图。但是目前只支持单图和视频");
                    return;
                }
                if ((imageMode == MATERIAL_TYPE_BIG_IMAGE || imageMode == MATERIAL_TYPE_SMALL_IMAGE) && (mAdObj.getImageUrls() == null || mAdObj.getImageUrls().isEmpty())) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是图片类型返回的图片资源集合为空。");
                    return;
                }
                // Stored only when every check passes, so a rejected object never becomes usable.
                adModel = mAdObj;
                doAdLoadSuccess();
            }

            @Override
            public void onAdFailed(String s) {
                doAdLoadFailed(s, "海量信息流广告加载失败");
            }
        };
    }

    /**
     * Maps download states to button text: active shows "tap to pause", paused shows "tap to
     * continue", failed shows "download failed", completed shows "install app", installed shows
     * "try now", and idle restores "download now".
     */
    private IAppDownloadListener getDownloadListener() {
        return new IAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long downloadBytes, String fileName) {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long downloadBytes, String fileName) {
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
            public void onInstalled(String fileName) {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("立即体验");
                }
            }

            @Override
            public void onIdle() {
                if (weakReferenceBtn != null && weakReferenceBtn.get() != null) {
                    weakReferenceBtn.get().setText("立即下载");
                }
            }
        };
    }

    /**
     * Defaults isHtml to true.
     */
    private void returnWebPage(Context context, String url, int type) {
        returnWebPage(context, url, type, true);
    }

    /**
     * Opens the app-info web activity with the URL, the HTML flag, the app name and a type code.
     * onClick passes 100 for privacy, 101 for permission and 102 for function, and the Context
     * comes from the clicked view.
     */
    private void returnWebPage(Context context, String url, int type, boolean isHtml) {
        Intent intent = new Intent(context, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHtml", isHtml);
        intent.putExtra("appName", appName);
        intent.putExtra("urlType", type);
        context.startActivity(intent);
    }

    private IMultiAdObject.ADEventListener getAdActionListener() {
        return new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                // Reports the container, or null if it was collected or destroyAd already ran.
                doAdImp(weakReferenceView == null ? null : weakReferenceView.get());
            }

            @Override
            public void onAdClick() {
                doAdClick(weakReferenceView == null ? null : weakReferenceView.get());
            }

            @Override
            public void onAdFailed(String s) {
                doAdShowFail(s, "海量自渲染广告曝光失败");
            }
        };
    }

    @Override
    public boolean isUsable() {
        // Usable while loaded and within the cache window. For example, with a start time of
        // 10,000 ms and a default of 1,800,000 ms, it stays usable until elapsedRealtime reaches
        // 1,810,000.
        return adModel != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public String getLogTag() {
        return "HLNativeViewAdapter";
    }

    @Override
    public String getParentAdId() {
        // Uses the SDK request id once loaded, otherwise a fixed fallback id.
        if (adModel != null) {
            return adModel.getRequestId();
        }
        return "hl_native_view";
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
    public int getEcpm() {
        // The price comes from the SDK object. With no object, the method logs an error and
        // returns the default bid price.
        if (adModel != null) {
            return adModel.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public void toLoadAd() {
        // The request uses the slot from getPosId. The outcome arrives only through
        // getLoadListener.
        AiClkAdManager.getInstance().createAdRequest().invokeADV(new AdRequestParam.Builder()
                .adslotID(getPosId())
                .adType(3)
                .adLoadListener(getLoadListener())
                .build()
        );
    }

    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // Nothing is reported when the loss came from a load failure.
        if (isLoadFail) {
            return;
        }
        if (adModel == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " adModel=" + adModel, getErrorTypeOther());
            return;
        }
        // Loss reason "101" (lower price) is used while the ad is still usable. Otherwise it is
        // "1001" (other reason).
        int winPrice = winAdData.getPrice();
        //竞败原因 101 价格低 1001 其他原因
        String lossReason = "1001";
        if (isUsable()) {
            lossReason = "101";
        }
        // The winning bidder name is mapped by HLADNID. The same price, reason and name go to
        // lossNotice and doBidFail.
        String winDsp = HLADNID.getWinBidder(winAdData.getAdvertisers());
        adModel.lossNotice(winPrice, lossReason, winDsp);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice, lossReason, winDsp));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
    }


    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (adModel != null) {
            // The win notice carries the second price that BaseConfig derives from getPrice, not
            // the raw ECPM.
            int secondPrices = BaseConfig.getSecondPrice(getPrice());
            adModel.winNotice(secondPrices);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrices));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrices);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " adModel=" + adModel, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Unbinds the view and clears the state listener before destroying the object. Nulling it
        // makes isUsable false.
        if (adModel != null) {
            adModel.bindView(null, null);
            adModel.setADStateListener(null);
            adModel.destroy();
            adModel = null;
        }
        if (ViewHolder != null) {
            ViewHolder.destroy();
            ViewHolder = null;
        }
        // Dropping the weak references makes late SDK callbacks find null and skip their work.
        weakReferenceView = null;
        weakReferenceBtn = null;
    }

    @Override
    public void onClick(View view) {
        // Checks close, then permission, privacy and function. Any other view is ignored.
        if (view.equals(ViewHolder.getCloseView())) {
            doAdClose(ViewHolder.getContainerView());
        } else if (view.equals(ViewHolder.getPermission())) {
            returnWebPage(view.getContext(), permissionProtocolUrl, 101);
        } else if (view.equals(ViewHolder.getAppPrivacy())) {
            returnWebPage(view.getContext(), privacyProtocolUrl, 100);
        } else if (view.equals(ViewHolder.getAppFunction())) {
            returnWebPage(view.getContext(), functionDescUrl, 102);
        }
    }
}
