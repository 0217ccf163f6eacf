/*
 * Adapts Sigmob's native unified ad SDK to BaseNativeBridge as a self-rendered feed ad. toLoadAd
 * requests a single ad, and the load listener keeps the first WindNativeAdData, failing the load
 * on an empty list or on pattern types 0 and 3. toShowAd builds the Sigmob native layout through
 * ViewHolderManager, fills title, description, call-to-action and logo, and binds either a video
 * media view or the image view. It then registers click, exposure, error and dislike callbacks
 * that feed the bridge's doAd* events. Price and bidding follow the same scheme as the
 * interstitial adapter: getEcpm parses the SDK price string, and bidSuccess or bidFail send win or
 * loss notices to WindNativeUnifiedAd.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kc.openset.R;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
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

public class SGNativeAdapter extends BaseNativeBridge {
    private final static String FRONT = "SG";//广告所属联盟, 例如: CSJ、 YLH、SG、KS 等
    private final static String ADVERTISERS = "sigmob";
    private final static String TAG = "SGNativeAdapter";
    /**
     * Set by createView; the dislike callback reads it to find the container to close and
     * null-checks it.
     */
    private ViewHolderManager.ViewHolder viewHolder;
    private String ecpm;
    //=============================接 入 配 置=============================
    private WindNativeUnifiedAd windNativeUnifiedAd;
    /**
     * First ad from the latest load; isUsable and createView depend on it, and destroyAd clears
     * it.
     */
    private WindNativeAdData windNativeAdData;
    /**
     * Assigned only by a load error and read by bidFail to choose the loss reason.
     */
    private boolean adnLoadTimeout;

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_native";
    }

    @Override
    public boolean isUsable() {
        //返回广告的可用状态
        return windNativeAdData != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public void toLoadAd() {
        // The listener is attached before loadAd so load callbacks are not missed, and only one ad
        // is requested.
        WindNativeAdRequest request = new WindNativeAdRequest(getPosId(), getUserId(), null);
        windNativeUnifiedAd = new WindNativeUnifiedAd(request);
        setAdLoadListener(windNativeUnifiedAd);
        //请求一条广告
        windNativeUnifiedAd.loadAd(1);
        //加载广告
    }

    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }


    @Override
    public void destroyAd() {
        //销毁广告
        if (windNativeUnifiedAd != null) {
            windNativeUnifiedAd.destroy();
            windNativeUnifiedAd = null;
        }
        // Ad data is cleared even when the unified ad is already null, so isUsable reports false
        // afterwards.
        windNativeAdData = null;
    }

    private void setAdLoadListener(WindNativeUnifiedAd windNativeUnifiedAd) {
        windNativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String s) {
                adnLoadTimeout = SGInitAdapter.isTimeout(windAdError.getErrorCode());
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                // A success callback with a null or empty list is turned into a load failure with
                // an adapter error code.
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "sigmob原生广告加载成功，但是返回对象为空");
                    return;
                }
                // Only the first entry is used, which matches the single ad requested in toLoadAd.
                windNativeAdData = list.get(0);
                int adPatternType = windNativeAdData.getAdPatternType();
                // Types 0 and 3 fail the load and any other value succeeds; createView then
                // renders type 1 as video and every other accepted type as an image.
                if (adPatternType == 0 || adPatternType == 3) {
                    doAdLoadFailed(String.valueOf(70025), "快手自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"NativeAdPatternType.NATIVE_BIG_IMAGE_AD=2、NativeAdPatternType.NATIVE_VIDEO_AD=1，当前返回的广告素材类型是\"" + adPatternType + "\"");
                } else {
                    doAdLoadSuccess();
                }
            }
        });
    }

    /**
     * 自渲染信息流
     *
     * @param activity
     */
    private void createView(Activity activity) {
        NativeViewConfig nativeViewConfig = getNativeViewConfig();
        viewHolder = ViewHolderManager.getInstance().getViewHolder(activity, nativeViewConfig);
        // With no view holder the method returns without binding anything and without reporting a
        // show event.
        if (viewHolder == null) {
            return;
        }

        // windNativeAdData must have been set by a load; createView does not check it for null.
        int adPatternType = windNativeAdData.getAdPatternType();
        boolean isVideoAd = false;
        //视频广告
        if (adPatternType == 1) {
            isVideoAd = true;
        }
        String title = windNativeAdData.getTitle();
        String desc = windNativeAdData.getDesc();
        String ctaText = windNativeAdData.getCTAText();
        Bitmap iconBit = windNativeAdData.getAdLogo();

        viewHolder.setAct(ctaText);
        ImageView adLogoView = viewHolder.getIconView();
        if (adLogoView != null) {
            adLogoView.setImageBitmap(iconBit);
        }

        viewHolder.setTitle(title);
        viewHolder.setContent(desc);
        // The list holds a single image view, which may be null if the layout lacks it, and it is
        // bound at index 0 for image ads.
        List<ImageView> imageViews = new ArrayList<>();
        ImageView adImgView = viewHolder.getAdImgView();
        imageViews.add(adImgView);
        ViewGroup videoViewGroup = viewHolder.getVideoView();

        // Video ads hide the image view, show the video container and bind the media view into it;
        // image ads do the reverse and bind the image list.
        if (isVideoAd) {
            if (adImgView != null) {
                adImgView.setVisibility(View.GONE);
            }
            if (videoViewGroup != null) {
                videoViewGroup.setVisibility(View.VISIBLE);
            }
            windNativeAdData.bindMediaView(videoViewGroup, null);
        } else {
            if (adImgView != null) {
                adImgView.setVisibility(View.VISIBLE);
            }
            if (videoViewGroup != null) {
                videoViewGroup.setVisibility(View.GONE);
            }
            windNativeAdData.bindImageViews(imageViews, 0);
        }
        List<View> clickViews = viewHolder.getClickViews();
        // The call-to-action view is passed in its own list, separate from the holder's general
        // click views.
        List<View> act = new ArrayList<>();
        act.add(viewHolder.getAct());

        // Interaction and dislike callbacks are bound before viewLoadToShow hands the container to
        // the bridge.
        bindViewAndListener(windNativeAdData, viewHolder, clickViews, act);
        bindDisLike(activity, windNativeAdData);
        viewLoadToShow(viewHolder.getContainerView());
    }

    /**
     * 布局整体创建
     */
    private NativeViewConfig getNativeViewConfig() {
        // Maps each ViewHolder slot to an id in the Sigmob native layout; the video id points at
        // the container that bindMediaView fills.
        NativeViewConfig nativeViewConfig = new NativeViewConfig.Builder()
                .setLayoutId(R.layout.oset_sigmob_native_layout)
                .setTitleId(R.id.tv_sigmob_native_title)
                .setContentId(R.id.tv_sigmob_native_content)
                .setActBtnId(R.id.btn_sigmob_native_act)
                .setCloseImgId(R.id.iv_sigmob_native_close)
                .setAdIconId(R.id.iv_sigmob_native_icon)
                .setAdImgId(R.id.iv_sigmob_native_img)
                .setAdVideoId(R.id.iv_sigmob_native_video)
                .builder();
        return nativeViewConfig;
    }

    //====================================广===告===交===互===事===件=================================================================================

    private void bindViewAndListener(WindNativeAdData windNativeAdData, ViewHolderManager.ViewHolder viewHolder, List<View> clickViews, List<View> act) {
        windNativeAdData.bindViewForInteraction(viewHolder.getContainerView(), clickViews, act, viewHolder.getCloseView(), new NativeADEventListener() {
            @Override
            public void onAdError(WindAdError error) {
                // An SDK error after binding is reported as a show failure, not a load failure.
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getMessage());
            }

            @Override
            public void onAdClicked() {
                // Click and exposure events pass the container view to the bridge along with the
                // event.
                doAdClick(viewHolder.getContainerView());
            }

            @Override
            public void onAdDetailShow() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailShow");
            }

            @Override
            public void onAdDetailDismiss() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailDismiss");
            }

            @Override
            public void onAdExposed() {
                doAdImp(viewHolder.getContainerView());
            }
        });
    }

    //监听广告关闭事件

    private void bindDisLike(Activity activity, WindNativeAdData windNativeAdData) {
        windNativeAdData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtilsBridge.writeD(getLogTag(), "sigmob原生广告负反馈选项 position=" + position + " value=" + value + " enforce=" + enforce);
                // Choosing any dislike option closes the ad; the container is null if no view
                // holder was created.
                doAdClose(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }
        });
    }


    /**
     * 获取格式化后的返回价格
     */
    @Override
    public int getEcpm() {
        // Same parsing as the interstitial adapter: an empty SDK value falls back to the cached
        // string, and the BigDecimal value is truncated, e.g. "88.6" gives 88.
        if (windNativeUnifiedAd != null) {
            try {
                String ecpmRaw = windNativeUnifiedAd.getEcpm();
                if (!TextUtils.isEmpty(ecpmRaw)) {
                    ecpm = ecpmRaw;
                }
                return new BigDecimal(ecpm).intValue();
            } catch (Exception e) {
                // Any parse failure, including a null cached string, uploads an error log and
                // returns the exception default price.
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + "，ecpmRaw=" + windNativeUnifiedAd.getEcpm() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    /**
     * 返回广告所属联盟标识
     */
    @Override
    public String getAdFront() {
        return FRONT;
    }

    /**
     * 广告商标识
     */
    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    /**
     * log标识
     */
    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 竞败上报
     */
    @Override
    public void bidFail(WinAdData winAdData, boolean b) {
        if (windNativeUnifiedAd != null) {
            Map<String, Object> requestInfoMap = new HashMap<>();
            requestInfoMap.put("AUCTION_PRICE", winAdData.getPrice());//分
            requestInfoMap.put("CURRENCY", "CNY");
            // b true picks timeout or low price depending on adnLoadTimeout; b false picks the
            // return-error reason.
            int windReason = b ? (adnLoadTimeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode() : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode()) : WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
            requestInfoMap.put("LOSS_REASON", windReason);
            requestInfoMap.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            windNativeUnifiedAd.sendLossNotificationWithInfo(requestInfoMap);
            // Unlike bidSuccess, this call passes no extra info map to the bridge.
            doBidFail();
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价失败上报成功 " + requestInfoMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "sigmob原生广告竞价失败上报异常，windNativeUnifiedAd=null", getErrorTypeOther());
        }
    }

    /**
     * 竞胜
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (windNativeUnifiedAd != null) {
            Map<String, Object> requestInfoMap = new HashMap<>();
            requestInfoMap.put("AUCTION_PRICE", getPrice());//分
            // The second price comes from BaseConfig based on this adapter's own price and is
            // reported as the highest losing price.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            requestInfoMap.put("HIGHEST_LOSS_PRICE", secondPrice);
            requestInfoMap.put("CURRENCY", "CNY");
            // The SDK's bid ecpm is set to the second price before the win notice is sent.
            windNativeUnifiedAd.setBidEcpm(secondPrice);
            windNativeUnifiedAd.sendWinNotificationWithInfo(requestInfoMap);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(requestInfoMap));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价上报成功 = " + requestInfoMap);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "sigmob开屏广告竞价成功上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public String getRawEcpm() {
        // Returns the unparsed price, falling back to the cached string when the SDK value is
        // empty, and null when no ad object exists.
        if (windNativeUnifiedAd != null) {
            String ecpmRaw = windNativeUnifiedAd.getEcpm();
            return TextUtils.isEmpty(ecpmRaw) ? ecpm : ecpmRaw;
        }
        return null;
    }
}
