/*
 * Adapts GDT unified native ads, which the app renders itself, to the base bridge. toLoadAd
 * requests one ad, and the listener keeps the first NativeUnifiedADData unless its pattern type is
 * 3, reporting success or failure to the bridge. toShowAd first registers the exposure, click,
 * error and status listener on that data. It then builds the views: a ViewHolder from the bridge
 * is wrapped in a NativeAdContainer and filled with title, description, icon, CTA text, app
 * compliance info, and either a MediaView or an image. onClick handles the close button and the
 * three app-info links, opening the in-app web page activity with URLs saved by createNativeAd.
 * destroyAd releases both the ad data and the view holder.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广点通原生信息流广告适配器。
 */
public class GDTNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener{
    private static final String TAG = "GDTNativeViewAdapter";//日志TAG
    private static final String ADVERTISERS = "guangdiantong";//广告商
    private static final String FRONT = "GDT";//广告商前缀
    /**
     * Set by onADLoaded; every load, show, bid and price method reads it, and destroyAd clears it.
     */
    private NativeUnifiedADData nativeUnifiedADData;//广点通原生信息流广告
    /**
     * Set in createNativeAd and read by onClick and the ad event listener; it stays null if no
     * holder was available.
     */
    private ViewHolderManager.ViewHolder viewHolder;//布局容器
    /**
     * appName and the three URL fields are filled only for app ads that carry compliance info;
     * returnWebPage passes appName and one of the URLs to the web page activity.
     */
    String appName;
    String permissionsUrl;
    String descriptionUrl;
    String privacyAgreement;

    @Override
    public String getParentAdId() {
        try {
            // Any exception, such as null ad data or a missing extra-info map, is caught and its
            // text is returned in place of the request id.
            String requestId = (String)nativeUnifiedADData.getExtraInfo().get("request_id");
            LogUtilsBridge.writeD(getLogTag(),"广点信息流广告唯一id="+requestId);
            return requestId;
        }catch (Exception e){
            return e.toString();
        }
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    private NativeUnifiedAD createAndSetAdLoadListener(){
        return new NativeUnifiedAD(getContext(), getPosId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                //广告加载成功回调
                if(list == null || list.isEmpty()){
                    doAdLoadFailed(String.valueOf(70020),"广点通自渲染广告加载成功，但是返回对象为空。list="+list);
                    return;
                }
                //获取原生广告数据对象
                nativeUnifiedADData = list.get(0);
                //判断广告类型
                int materialType = nativeUnifiedADData.getAdPatternType();
                // Pattern type 3 is the only type refused here; every other type goes on to
                // doAdLoadSuccess.
                if(materialType == 3){
                    doAdLoadFailed(String.valueOf(70025),"广点通自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"4、1、2\"，当前返回的广告素材类型是\""+materialType+"\"");
                    return;
                }
                doAdLoadSuccess();
            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载失败回调
                if(isLoadSuccess()){
                    doAdShowFail(String.valueOf(adError.getErrorCode()),adError.getErrorMsg());
                    return;
                }
                doAdLoadFailed(String.valueOf(adError.getErrorCode()),adError.getErrorMsg());
            }
        });
    }

    @Override
    public boolean isUsable() {
        // A loaded ad can stop being valid, so isValid is checked as well as the null case.
        return nativeUnifiedADData != null && nativeUnifiedADData.isValid();
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeout) {
        // The same loss map is sent to the SDK and, via getBidSendInfo, to doBidFail.
        Map<String, Object> map = GDTInitAdapter.getBidFailExtraInfo(isTimeout,winAdData);
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.sendLossNotification(map);
            doBidFail(GDTInitAdapter.getBidSendInfo(map));
            LogUtilsBridge.w(TAG,"广点通自渲染竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG,"广点通自渲染竞败上报调用失败");
            // Without ad data no loss notice can be sent, so an error log is uploaded instead.
            requestErrorLogUpLoad(String.valueOf(70017)," nativeUnifiedADData="+nativeUnifiedADData, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossWinAdData) {
        if(nativeUnifiedADData != null) {
            // The win notice carries this adapter's own getPrice value.
            Map<String, Object> map = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            nativeUnifiedADData.sendWinNotification(map);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(map));
            LogUtilsBridge.w(TAG,"广点通自渲染竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG,"广点通自渲染竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017)," nativeUnifiedADData="+nativeUnifiedADData, getErrorTypeOther());
        }
    }

    @Override
    public void toLoadAd() {
        NativeUnifiedAD nativeUnifiedAD = createAndSetAdLoadListener();
        createAndSetAdLoadListener();
        // One ad is requested on the listener-bearing instance built above; results arrive in its
        // onADLoaded or onNoAD.
        nativeUnifiedAD.loadData(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        // The event listener is set before the views are bound, so SDK events raised once binding
        // is done already reach the bridge.
        setAdPlayEventListener();
        createNativeAd(activity);
    }

    @Override
    public void destroyAd() {
        // Both the SDK data and the view holder are released and nulled, so isUsable turns false
        // and later listener callbacks see a null holder.
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
            nativeUnifiedADData = null;
        }
        if(viewHolder != null){
            viewHolder.destroy();
            viewHolder = null;
        }
    }

    @Override
    public int getEcpm() {
        if(nativeUnifiedADData == null){
            requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
            // Without ad data the base bridge's default bid price is returned instead of an SDK
            // eCPM.
            return getAdObjIsNullBidDefaultPrice();
        }
        return nativeUnifiedADData.getECPM();
    }

    @Override
    public String getLogTag() {
        return TAG;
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
    public void onClick(View v) {
        // Each branch compares the clicked view with one holder view; close is reported with the
        // holder's container view.
        if(v.equals(viewHolder.getCloseView())){
            doAdClose(viewHolder.getContainerView());
            return;
        }
        if(v.equals(viewHolder.getPermission())){
            // The permissions link passes false for the isHtml extra, while the privacy and
            // function links use the three-argument overload, which passes true; the codes 100,
            // 101 and 102 tell the web activity which link was opened.
            returnWebPage(v.getContext(),permissionsUrl,101,false);
            return;
        }
        if(v.equals(viewHolder.getAppPrivacy())){
            returnWebPage(v.getContext(),privacyAgreement,100);
            return;
        }
        if(v.equals(viewHolder.getAppFunction())){
            returnWebPage(v.getContext(),descriptionUrl,102);
        }
    }

    //创建布局
    private void createNativeAd(Activity activity){
        // If the bridge supplies no holder, nothing is bound and viewLoadToShow is never called.
        viewHolder = getViewHolder(activity);
        if(viewHolder == null) {
            return;
        }
        //创建广告容器
        NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //将布局容器添加进广告容器
        View containerView = viewHolder.getContainerView();
        nativeAdContainer.addView(containerView);
        viewHolder.setContentView(nativeAdContainer);
        String adDesc = nativeUnifiedADData.getDesc();//广告描述
        String adTitle = nativeUnifiedADData.getTitle();//广告标题
        String adIconUrl = nativeUnifiedADData.getIconUrl();//广告图标

        boolean isAppAd = nativeUnifiedADData.isAppAd();
        NativeUnifiedADAppMiitInfo appMiitInfo = nativeUnifiedADData.getAppMiitInfo();
        String buttonText = nativeUnifiedADData.getButtonText();
        String ctaText = nativeUnifiedADData.getCTAText();
        // The author, version and link rows are shown and made clickable only for app ads with
        // compliance info; otherwise that section is hidden.
        if(isAppAd && appMiitInfo != null){
            appName = appMiitInfo.getAppName();
            String authorName = appMiitInfo.getAuthorName();
            permissionsUrl = appMiitInfo.getPermissionsUrl();
            descriptionUrl = appMiitInfo.getDescriptionUrl();
            privacyAgreement = appMiitInfo.getPrivacyAgreement();
            String version = appMiitInfo.getVersionName();
            viewHolder.setAppInfoVisibility(true);
            viewHolder.setAppName(appName);
            viewHolder.setAppAuthorName(authorName);
            viewHolder.setAppVersion(version);
            viewHolder.setClickListener(viewHolder.getPermission(),this);
            viewHolder.setClickListener(viewHolder.getAppPrivacy(),this);
            viewHolder.setClickListener(viewHolder.getAppFunction(),this);
        }else {
            viewHolder.setAppInfoVisibility(false);
        }


        // Pattern type 2 selects the video branch below; any other accepted type binds a static
        // image.
        boolean isVideoAd = nativeUnifiedADData.getAdPatternType() == 2;//是否为视频广告
        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(viewHolder.getAct());
        // The holder's action button is bound as the SDK CTA view; its label is the CTA text when
        // non-empty, otherwise the button text, so an empty ctaText falls back to getButtonText.
        nativeUnifiedADData.bindCTAViews(ctaViews);//自定义按钮
        if(TextUtils.isEmpty(ctaText)){
            viewHolder.setAct(buttonText);
        }else {
            viewHolder.setAct(ctaText);
        }
        // The holder's click views and the CTA list are registered with the container, with null
        // passed for the third argument.
        nativeUnifiedADData.bindAdToView(activity, nativeAdContainer, null, viewHolder.getClickViews(),ctaViews);//绑定view同时注册容器
        // The close button gets this class as its listener after binding, so onClick reports the
        // close itself.
        viewHolder.setClickListener(viewHolder.getCloseView(),this);//设置关闭广告按钮

        //设置广告标题
        viewHolder.setTitle(adTitle);
        //设置广告描述
        viewHolder.setContent(adDesc);
        //隐藏广告来源
        viewHolder.hideAdSource();
        //隐藏来源图片
        viewHolder.hideSourceImg();
        //设置图标
        viewHolder.setIcon(activity,adIconUrl);

        ViewGroup videoContainer = viewHolder.getVideoView();
        // For video, the image is hidden and a MediaView is added only if the holder has a video
        // container; for images, that container is hidden and the single image view is bound.
        if(isVideoAd) {
            viewHolder.hideAdImg();
            if(videoContainer != null){
                bindMedia(activity,videoContainer);
            }
        }else {
            if(videoContainer != null){
                videoContainer.setVisibility(View.GONE);
            }
            //设置广告图片
            List<ImageView> imgViewList = new ArrayList<>();
            imgViewList.add(viewHolder.getAdImgView());
            nativeUnifiedADData.bindImageViews(imgViewList, 0);
        }
        // The wrapping container, not the holder's raw layout, is what the bridge shows.
        viewLoadToShow(nativeAdContainer);
    }

    //打开网页
    private void returnWebPage(Context content, String url, int type) {
        // Shorthand that always passes true for the isHtml extra.
        returnWebPage(content,url,type,true);
    }

    //打开网页
    private void returnWebPage(Context content, String url, int type, boolean isHttp) {
        // The web activity receives the URL, the isHtml flag, the app name and the link type code
        // as extras.
        Intent intent = new Intent(content, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHtml", isHttp);
        intent.putExtra("appName", appName);
        intent.putExtra("urlType", type);
        content.startActivity(intent);
    }

    /**
     * MediaView是视频容器，必须是一个MediaView
     */
    public void bindMedia(Activity activity, ViewGroup rootView){
        // The MediaView fills the given container and is bound with default video options and no
        // video listener.
        MediaView mediaView = new MediaView(activity);
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //设置MediaView的VideoOption
        VideoOption option = new VideoOption.Builder().build();
        rootView.addView(mediaView);
        nativeUnifiedADData.bindMediaView(mediaView,option,null);
    }

    //设置视频和广告事件监听器
    private void setAdPlayEventListener() {
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // viewHolder may be null if createNativeAd found no holder or the ad was
                // destroyed, in which case null is reported as the view.
                doAdImp(viewHolder==null?null:viewHolder.getContainerView());
            }

            @Override
            public void onADClicked() {
                doAdClick(viewHolder==null?null:viewHolder.getContainerView());
            }

            @Override
            public void onADError(AdError adError) {
                // SDK errors after showing has started are reported as show failures.
                doAdShowFail(String.valueOf(adError.getErrorCode()),adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // Status changes refresh the action button label with the current button text; the
                // null checks cover callbacks that arrive after destroyAd.
                if(viewHolder != null && nativeUnifiedADData != null){
                    viewHolder.setAct(nativeUnifiedADData.getButtonText());
                }
                LogUtilsBridge.writeD(TAG,"onADStatusChanged");
            }
        });
    }
}
