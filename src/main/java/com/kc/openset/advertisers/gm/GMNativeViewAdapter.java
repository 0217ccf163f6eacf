/*
 * Adapts a GroMore self-rendered feed ad to the SDK's native-view bridge. toLoadAd builds a one-ad
 * slot sized to the screen width and loads it. The load callback rejects an empty list, a missing
 * mediation manager or an express result, and otherwise stores the ad in ttFeedAd before reporting
 * success. The price, readiness and request-id getters then read that stored ad through its
 * mediation manager. toShowAd fills the host's view holder from the ad, registers the container
 * for clicks and impressions and hands it to the base class, while the compliance URLs and dislike
 * dialog captured there are later used by onClick and the dislike callback.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>说明:原生-适配器</p>
 * <br>
 */
public class GMNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener{
    /**
     * Identifiers returned by getAdFront, getAdvertisers and getLogTag; the tag also labels the
     * dislike-callback logs.
     */
    private static final  String FRONT = "GM";
    private static final  String ADVERTISERS = "gromore";
    private static final  String TAG= "GMNativeAdapter";

    /**
     * Set on each show by createNativeAd and read by onClick to tell which of its views was
     * clicked.
     */
    private ViewHolderManager.ViewHolder viewHolder;
    /**
     * Set only when the mediation manager reports a dislike option; while it is null, the close
     * button closes the ad directly instead of opening a dialog.
     */
    private TTAdDislike dislikeDialog;

    /** 应用名称 **/
    private String appName;
    /** 权限地址 **/
    private String permissionUrl;
    /** 功能描述 **/
    private String functionDescUrl;
    /** 应用隐私地址 **/
    private String privacyUrl;
    /**
     * The single loaded ad, assigned only after every load-callback check passes and cleared by
     * destroyAd; every getter treats null as not loaded.
     */
    private TTFeedAd ttFeedAd;
    /** 不喜欢回调关闭时使用的广告视图 **/
    private WeakReference<View> nativeView;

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

    /**
     * After this, the getters fall back to their empty or default results, and a later dislike
     * selection reports a close with a null view.
     */
    @Override
    public void destroyAd() {
        if (null != ttFeedAd) {
            ttFeedAd.destroy();
            ttFeedAd = null;
        }
        nativeView = null;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeOut) {

    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {

    }

    /**
     * Walks from the ad to the mediation manager to the show eCPM info, returning an empty string
     * at the first missing link.
     */
    @Override
    public String getParentAdId() {
        if (null == ttFeedAd) {
            return "";
        }
        MediationNativeManager mediationNativeManager = ttFeedAd.getMediationManager();
        if (null == mediationNativeManager) {
            return "";
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationNativeManager.getShowEcpm();
        if (null == mediationAdEcpmInfo) {
            return "";
        }
        return mediationAdEcpmInfo.getRequestId();
    }

    /**
     * Usable only when an ad is loaded and its mediation manager reports ready.
     */
    @Override
    public boolean isUsable() {
        if (null == ttFeedAd) {
            return false;
        }
        MediationNativeManager mediationNativeManager = ttFeedAd.getMediationManager();
        if (null == mediationNativeManager) {
            return false;
        }
        return mediationNativeManager.isReady();
    }

    /**
     * Unlike getEcpm, returns the raw eCPM string unparsed, and returns null with no error report
     * when any link in the chain is missing.
     */
    @Override
    public String getRawEcpm() {
        if (null == ttFeedAd) {
            return null;
        }
        MediationNativeManager mediationNativeManager = ttFeedAd.getMediationManager();
        if (null == mediationNativeManager) {
            return null;
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationNativeManager.getShowEcpm();
        if (null == mediationAdEcpmInfo) {
            return null;
        }
        return mediationAdEcpmInfo.getEcpm();
    }

    /**
     * Parses the show eCPM string through BigDecimal and truncates toward zero, so "123.9" gives
     * 123 and "-0.5" gives 0. A missing ad reports 70043 and returns the null-object default
     * price. A missing manager or info, or a null or unparsable string, reports 70035 with the
     * cause and returns the exception default price.
     */
    @Override
    public int getEcpm() {
        if (null == ttFeedAd) {
            //设置上报
            requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }

        MediationNativeManager mediationNativeManager = ttFeedAd.getMediationManager();
        if (null == mediationNativeManager) {
            //设置上报
            requestErrorLogUpLoad(String.valueOf(70035),"价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }

        MediationAdEcpmInfo mediationAdEcpmInfo = mediationNativeManager.getShowEcpm();
        if (null == mediationAdEcpmInfo) {
            //设置上报
            requestErrorLogUpLoad(String.valueOf(70035),"价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }

        // Declared outside the try so the error report can include the raw value that failed to
        // parse.
        String ds = "";
        try {
            ds = mediationAdEcpmInfo.getEcpm();
            BigDecimal bd = new BigDecimal(ds);
            // For values beyond int range, intValue keeps only the low 32 bits instead of
            // throwing.
            return bd.intValue();
        } catch (Exception e) {
            //设置上报
            requestErrorLogUpLoad(String.valueOf(70035),"价格返回异常，原始价格 ecpm="+ds+" 异常信息="+ TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    /**
     * Requests exactly one ad, with images accepted at the full screen width in pixels and the
     * height passed as 0.
     */
    @Override
    public void toLoadAd() {
        DisplayMetrics metrics = ScreenUtilBridge.getMetrics(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setImageAcceptedSize(metrics.widthPixels, 0)
                .setAdCount(1)
                .build();
        //加载广告
        loadAndSetAdLoadListener(adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    /**
     * Needs a loaded ttFeedAd and returns silently when the base class supplies no view holder.
     * Text, icon, image and app-info views are filled first. Then the binder is built from the
     * host layout ids, and the container is registered before viewLoadToShow is called.
     */
    private void createNativeAd(Activity activity){
        viewHolder= getViewHolder(activity);

        if(null==viewHolder){
            return;
        }

        /** 标题 **/
        String title;
        /** 描述 **/
        String description;
        /** 主图地址 **/
        List<TTImage> imageList;
        /** 图片类型 **/
        int imageMode;
        /** 交互类型 **/
        int interactionType;
        /** 按钮文字 **/
        String buttonText;
        /** 广告标识 **/
        String source;

        title = ttFeedAd.getTitle();
        description = ttFeedAd.getDescription();
        buttonText = ttFeedAd.getButtonText();
        source = ttFeedAd.getSource();
        imageList = ttFeedAd.getImageList();
        interactionType = ttFeedAd.getInteractionType();
        imageMode = ttFeedAd.getImageMode();

        ComplianceInfo complianceInfo = ttFeedAd.getComplianceInfo();

        // The dialog is kept so the close button can open it, and its selection callback closes
        // the ad using the stored view.
        if (ttFeedAd.getMediationManager().hasDislike()) {
            //使用默认dislike弹出样式
            dislikeDialog = ttFeedAd.getDislikeDialog(activity);
            setDislikeListener(dislikeDialog);
        }

        ttFeedAd.getDownloadStatusController();
        // Set only for image modes 5 and 15; when it is true, no main image is loaded here.
        boolean isVideo =false;
        TTImage icon = ttFeedAd.getIcon();
        if (icon != null) {
            viewHolder.setIcon(activity,icon.getImageUrl());
        }

        //设置标题
        viewHolder.setTitle(title);
        // An empty source hides the source label instead of showing blank text.
        if(!TextUtils.isEmpty(source)){
            viewHolder.setSource(source);
        }else{
            viewHolder.hideAdSource();
        }
        viewHolder.hideSourceImg();
        viewHolder.setContent(description);

        TTImage image=null;
        // Modes 2, 3 and 16 take only the first image of the list, so mode 3 with two images loads
        // just the first one. Every other mode leaves image null, and no main image is loaded.
        switch (imageMode) {
            case 2:
            case 3:
            case 16:
                //图片类型
                if(imageList!=null && !imageList.isEmpty()){
                    image= imageList.get(0);
                }
                break;
            case 5:
            case 15:
                //视频类型
                isVideo=true;
                break;
        }

        boolean isApp = false;
        // Type 4 marks the ad as an app and gives a default download label. Types 2 and 3 default
        // to the view-details label. Type 5 always uses the call label and ignores the ad's own
        // text. Any other type hides the action button.
        switch (interactionType) {
            case 4:
                //下载类
                isApp = true;
                if(TextUtils.isEmpty(buttonText)){
                    buttonText="立即下载";
                }
                viewHolder.setAct(buttonText);
                break;
            case 2:
            case 3:
                //查看详情
                if(TextUtils.isEmpty(buttonText)){
                    buttonText="查看详情";
                }
                viewHolder.setAct(buttonText);
                break;
            case 5:
                //立即拨打
                viewHolder.setAct("立即拨打");
                break;
            default:
                Button act = viewHolder.getAct();
                if(null!=act){
                    act.setVisibility(View.GONE);
                }
                break;
        }

        //如果是应用类型，则添加应用的相关信息
        if(isApp && null != complianceInfo){
            appName = complianceInfo.getAppName();
            String appVersion = complianceInfo.getAppVersion();
            String developerName = complianceInfo.getDeveloperName();
            permissionUrl = complianceInfo.getPermissionUrl();
            functionDescUrl = complianceInfo.getFunctionDescUrl();
            privacyUrl = complianceInfo.getPrivacyUrl();

            viewHolder.setAppInfoVisibility(true);
            viewHolder.setAppName(appName);
            viewHolder.setAppAuthorName(developerName);
            viewHolder.setAppVersion(appVersion);

            // These clicks are handled by this adapter's onClick, which opens the matching web
            // page.
            viewHolder.setClickListener(viewHolder.getPermission(),this);
            viewHolder.setClickListener(viewHolder.getAppPrivacy(),this);
            viewHolder.setClickListener(viewHolder.getAppFunction(),this);
        }else{
            viewHolder.setAppInfoVisibility(false);
        }

        //设置关闭操作
        ImageView closeView = viewHolder.getCloseView();
        if(null!=closeView){
            closeView.setOnClickListener(this);
        }

        if(!isVideo){
            if (image!=null){
                ImgLoadUtilsBridge.loadImage(activity,image.getImageUrl(),viewHolder.getAdImgView());
            }
        }

        // The action button is registered as the creative view, so taps on it arrive through
        // onAdCreativeClick, while the holder's click views arrive through onAdClicked.
        List<View> creativeViews=new ArrayList<>();
        creativeViews.add(viewHolder.getAct());

        NativeViewConfig nativeViewConfig = getNativeViewConfig();
        int aNativeId = nativeViewConfig.getLayoutId();
        // Maps the host layout's view ids to the roles the mediation layer renders into, including
        // the video media view.
        MediationViewBinder.Builder build = new
                MediationViewBinder.Builder(aNativeId)
                .titleId(nativeViewConfig.getTitleId())
                .descriptionTextId(nativeViewConfig.getContentId())
                .mainImageId(nativeViewConfig.getAdImgId())
                .iconImageId(nativeViewConfig.getAdIconId())
                .callToActionId(nativeViewConfig.getActBtnId())
                .sourceId(nativeViewConfig.getAdSourceId())
                .mediaViewIdId(nativeViewConfig.getAdVideoId());
        MediationViewBinder binder = build.build();


        List<View> mClickViewList=viewHolder.getClickViews();

        ViewGroup viewGroup = (ViewGroup)viewHolder.getContainerView();

        //设置监听
        registerView(ttFeedAd,activity,viewGroup,mClickViewList,creativeViews,binder,viewHolder);
        // Held weakly so the dislike callback can report the closed view without keeping the
        // container alive.
        nativeView = new WeakReference<>(viewGroup);
        //通知底层展示
        viewLoadToShow(viewGroup);
    }


    /**
     * Uses the base class's activity to create the loader and uses only the first ad of the list.
     * An empty list or a missing manager is reported as 70020, and an express ad as 70033, and in
     * each case the ad is not stored.
     */
    private void loadAndSetAdLoadListener(AdSlot adSlot){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                doAdLoadFailed(String.valueOf(code),message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (null == ads || ads.isEmpty()) {
                    //返回异常，上报
                    doAdLoadFailed(String.valueOf(70020),"GroMore原生广告加载成功，但是返回对象为空。list="+ads);
                    return;
                }

                TTFeedAd ad = ads.get(0);
                MediationNativeManager mediationNativeManager = ad.getMediationManager();
                if (null == mediationNativeManager) {
                    doAdLoadFailed(String.valueOf(70020),"GroMore原生广告加载成功，但是返回对象为空。mediationManager=null");
                    return;
                }
                if (mediationNativeManager.isExpress()) {
                    //使用异常逻辑进行错误上报--类型返回错误
                    doAdLoadFailed(String.valueOf(70033),"GroMore原生广告加载成功，广告返回类型错误。" +
                            "请求的是自渲染广告，但是可能广告位配置错误或者广告位使用错误，导致返回的广告类型是原生模板广告。isExpress="+mediationNativeManager.isExpress());
                    return;
                }
                //广告对象
                ttFeedAd = ad;
                //通知广告加载成功
                doAdLoadSuccess();
            }

        });
    }


    //当前view强制认为是viewGroup
    private void registerView(TTFeedAd ad, Activity activity, ViewGroup viewGroup, List<View> mClickViewList,
                              List<View> creativeViews, MediationViewBinder binder, ViewHolderManager.ViewHolder viewHolder){
        // The general and creative click callbacks both report a click on the holder's container,
        // and the show callback reports an impression on it.
        ad.registerViewForInteraction(activity,
                viewGroup,
                mClickViewList,
                creativeViews,
                null,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        doAdClick(viewHolder.getContainerView());
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        doAdClick(viewHolder.getContainerView());
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        doAdImp(viewHolder.getContainerView());
                    }
                }, binder);
    }

    /**
     * The close view opens the dislike dialog when one exists and otherwise closes the ad at once.
     * The three app-info views open a web page with type 101 for permissions, 100 for privacy and
     * 102 for the function description. Views are matched with equals against the current holder.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(viewHolder.getCloseView())){
            if(null!= dislikeDialog){
                dislikeDialog.showDislikeDialog();
            }else{
                doAdClose(viewHolder.getContainerView());
            }
        }else if(view.equals(viewHolder.getPermission())){
            returnWebPage(view.getContext(), permissionUrl,101);
        }else if(view.equals(viewHolder.getAppPrivacy())){
            returnWebPage(view.getContext(),privacyUrl,100);
        }else if(view.equals(viewHolder.getAppFunction())){
            returnWebPage(view.getContext(),functionDescUrl,102);
        }
    }


    /**
     * 返回网页
     * @param context 上下文
     * @param url 地址
     * @param urlType 地址的类型  100  隐私地址  101 权限地址  102 功能描述地址
     */
    private void returnWebPage(Context context,String url,int urlType){
        // Always passes isHtml as true.
        returnWebPage(context,url,urlType,true);
    }

    /**
     * 返回网页
     * @param context 上下文
     * @param url 地址
     * @param isHtml 是否是html
     * @param urlType 地址的类型  100  隐私地址  101 权限地址  102 功能描述地址
     */
    private void returnWebPage(Context context,String url,int urlType,boolean isHtml){
        // The web-view activity receives the URL, the HTML flag, the stored app name and the URL
        // type as extras.
        Intent intent = new Intent(context, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("isHtml",isHtml);
        intent.putExtra("appName",appName);
        intent.putExtra("urlType",urlType);
        context.startActivity(intent);
    }


    /**
     * Only a selection closes the ad; showing or cancelling the dialog just logs. The close uses
     * the weakly held container, which is null after destroyAd or once it has been collected.
     */
    private void setDislikeListener(TTAdDislike adDislike) {
        adDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(),"onShow");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(),"i="+i+" s="+s+" b="+b);
                doAdClose(nativeView==null?null:nativeView.get());
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(),"onCancel");
            }
        });
    }
}
