/*
 * Loads and shows one Sigmob self-rendered native ad through the base native bridge. toLoadAd
 * creates a WindNativeUnifiedAd, attaches the load listener and requests one ad. The listener
 * keeps the first returned item in windNativeAdData and reports success unless its pattern type is
 * 0 or 3. toShowAd then fills the host's view holder from that item, binds media and interaction
 * views, and forwards exposure, click, render-error and dislike events to the base callbacks. The
 * bid methods report wins and losses to the SDK, the price getters read from the same unified ad,
 * and destroyAd clears both objects so isUsable turns false.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SigMob的自渲染原生适配器
 */
public class SGNativeViewAdapter extends BaseNativeViewBridge {

    private static final String FRONT = "SG";
    private static final String ADVERTISERS = "sigmob";
    private static final String TAG = "SGNativeViewAdapter";

    /**
     * Created anew by each toLoadAd call. It is null before loading and after destroyAd, and bid
     * reporting and price reads all need it.
     */
    private WindNativeUnifiedAd windNativeUnifiedAd;
    /**
     * First item of the last successful load. createView reads it without a null check, so
     * toShowAd must follow a load that delivered data.
     */
    private WindNativeAdData windNativeAdData;
    // 当adn广告返回后，是否请求超时了。竞价广告用
    private boolean timeout;
    /**
     * Last non-empty price string returned by the SDK. getEcpm and getRawEcpm fall back to it when
     * a later read comes back empty.
     */
    private String ecpm;
    /**
     * Set by createView. The dislike callback hands its container to doAdClose, or passes null
     * when no holder was obtained.
     */
    private ViewHolderManager.ViewHolder viewHolder;

    /**
     * Only choosing a dislike option closes the ad. Cancel and show callbacks are just logged.
     */
    private void bindDisLike(Activity activity, WindNativeAdData windNativeAdData) {
        windNativeAdData.setDislikeInteractionCallback(activity,
                new WindNativeAdData.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        LogUtilsBridge.writeD(getLogTag(), "onCancel");
                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        LogUtilsBridge.writeD(getLogTag(), "sigmob原生广告负反馈选项 position=" + i + " value=" + s + " enforce=" + b);
                        doAdClose(viewHolder == null ? null : viewHolder.getContainerView());
                    }

                    @Override
                    public void onShow() {
                        LogUtilsBridge.writeD(getLogTag(), "onShow");
                    }
                });
    }

    /**
     * Registers the holder's container, the click views, the list holding the call-to-action view,
     * and the holder's close view with the SDK. Exposure maps to doAdImp, click maps to doAdClick,
     * and render errors map to doAdShowFail with the numeric code turned into a string.
     * Detail-page show and dismiss are only logged.
     */
    private void bindViewAndListener(WindNativeAdData windNativeAdData, ViewHolderManager.ViewHolder viewHolder, List<View> clickViews, List<View> closeViews) {
        windNativeAdData.bindViewForInteraction(viewHolder.getContainerView(), clickViews, closeViews, viewHolder.getCloseView(), new NativeADEventListener() {
            @Override
            public void onAdClicked() {
                doAdClick(viewHolder.getContainerView());
            }

            @Override
            public void onAdDetailDismiss() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailDismiss");
            }

            @Override
            public void onAdDetailShow() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailShow");
            }

            @Override
            public void onAdError(WindAdError windAdError) {
                doAdShowFail(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onAdExposed() {
                doAdImp(viewHolder.getContainerView());
            }
        });
    }

    private void createView(Activity activity) {
        // When the host supplies no view holder, nothing is bound and viewLoadToShow is never
        // called.
        viewHolder = getViewHolder(activity);
        if (viewHolder == null) {
            return;
        }
        int nativeAdPatternType = windNativeAdData.getAdPatternType();
        // 是否视频（1 为视频素材）
        boolean isVideo = false;
        // Only pattern type 1 takes the video branch. Every other type that passed the load
        // filter, such as 2, is rendered as an image.
        if (nativeAdPatternType == 1) {
            isVideo = true;
        }
        // 广告标题
        final String adTitle = windNativeAdData.getTitle();
        // 广告描述
        String adContent = windNativeAdData.getDesc();
        // 广告点击文字
        String adTag = windNativeAdData.getCTAText();
        // 广告图标
        Bitmap adIcon = windNativeAdData.getAdLogo();
        // The call-to-action text from getCTAText goes into the holder's act view.
        viewHolder.setAct(adTag);
        ImageView iconImageView = viewHolder.getIconView();
        if (iconImageView != null) {
            iconImageView.setImageBitmap(adIcon);
        }
        viewHolder.setTitle(adTitle);
        viewHolder.setContent(adContent);
        List<ImageView> img_list = new ArrayList<>();
        img_list.add(viewHolder.getAdImgView());
        ImageView imageView = viewHolder.getAdImgView();
        ViewGroup videoView = viewHolder.getVideoView();
        // The video branch hides the image view, shows the video container and binds media into it
        // with a null listener. The image branch does the reverse and binds the one-element image
        // list.
        if (isVideo) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            windNativeAdData.bindMediaView(videoView, null);
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            windNativeAdData.bindImageViews(img_list, 0);
        }
        List<View> clickViews = viewHolder.getClickViews();
        // This list passed to bindViewForInteraction holds only the act view.
        List<View> closeViews = new ArrayList<>();
        closeViews.add(viewHolder.getAct());
        viewHolder.setAppInfoVisibility(false);
        bindViewAndListener(windNativeAdData, viewHolder, clickViews, closeViews);
        bindDisLike(activity, windNativeAdData);
        // Called last, so the container is handed over only after content, media and listeners are
        // bound.
        viewLoadToShow(viewHolder.getContainerView());
    }

    private void setAdLoadListener(WindNativeUnifiedAd windNativeUnifiedAd) {
        windNativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String s) {
                // Records whether the load error code counts as a timeout, which bidFail later
                // turns into a loss reason.
                timeout = SGInitAdapter.isTimeout(windAdError.getErrorCode());
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                // A successful callback carrying a null or empty list is still reported as a load
                // failure, with code 70020.
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "sigmob原生广告加载成功，但是返回对象为空");
                } else {
                    // Only the first item is used, which matches the single ad requested by
                    // loadAd(1).
                    windNativeAdData = list.get(0);
                    int adPatternType = windNativeAdData.getAdPatternType();
                    // 素材类型 0 和 3 不支持
                    if (adPatternType != 0 && adPatternType != 3) {
                        doAdLoadSuccess();
                    } else {
                        doAdLoadFailed(String.valueOf(70025), "快手自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"NativeAdPatternType.NATIVE_BIG_IMAGE_AD=2、NativeAdPatternType.NATIVE_VIDEO_AD=1，当前返回的广告素材类型是\""
                                + adPatternType + "\"");
                    }
                }
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean b) {
        if (windNativeUnifiedAd != null) {
            Map<String, Object> bidLossMap = new HashMap<>();
            bidLossMap.put("AUCTION_PRICE", winAdData.getPrice());
            bidLossMap.put("CURRENCY", "CNY");
            WindAdBiddingLossReason lossReason;
            if (b) {
                lossReason = timeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE;
            } else {
                lossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR;
            }
            bidLossMap.put("LOSS_REASON", lossReason.getCode());
            bidLossMap.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            windNativeUnifiedAd.sendLossNotificationWithInfo(bidLossMap);
            doBidFail(SGInitAdapter.getBidExtraInfo(bidLossMap));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价失败上报成功 " + bidLossMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob原生广告竞价失败上报异常，windNativeUnifiedAd=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (windNativeUnifiedAd != null) {
            Map<String, Object> biddingMap = new HashMap<>();
            biddingMap.put("AUCTION_PRICE", getPrice());
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            biddingMap.put("HIGHEST_LOSS_PRICE", secondPrice);
            biddingMap.put("CURRENCY", "CNY");
            windNativeUnifiedAd.setBidEcpm(secondPrice);
            windNativeUnifiedAd.sendWinNotificationWithInfo(biddingMap);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(biddingMap));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价上报成功 = " + biddingMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob开屏广告竞价成功上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (windNativeUnifiedAd != null) {
            windNativeUnifiedAd.destroy();
            windNativeUnifiedAd = null;
        }
        windNativeAdData = null;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        if (windNativeUnifiedAd != null) {
            try {
                String ecpmRaw = windNativeUnifiedAd.getEcpm();
                if (!TextUtils.isEmpty(ecpmRaw)) {
                    ecpm = ecpmRaw;
                }
                BigDecimal bigDecimal = new BigDecimal(ecpm);
                return bigDecimal.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm=" + ecpm + "，ecpmRaw=" + windNativeUnifiedAd.getEcpm()
                                + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        // Reached only when there is no ad object; logs 70043 and returns the null-object default
        // price.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_native_view";
    }

    @Override
    public String getRawEcpm() {
        if (windNativeUnifiedAd != null) {
            String ecpmRaw = windNativeUnifiedAd.getEcpm();
            if (TextUtils.isEmpty(ecpmRaw)) {
                ecpmRaw = ecpm;
            }
            return ecpmRaw;
        }
        return null;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isUsable() {
        if (windNativeAdData != null){
            long duration = SystemClock.elapsedRealtime() - getStartCacheTime();
            return duration < getDefaultCacheTime();
        }
        return false;
    }

    @Override
    public void toLoadAd() {
        WindNativeAdRequest windNativeAdRequest = new WindNativeAdRequest(getPosId(), getUserId(), null);
        windNativeUnifiedAd = new WindNativeUnifiedAd(windNativeAdRequest);
        setAdLoadListener(windNativeUnifiedAd);
        windNativeUnifiedAd.loadAd(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }
}
