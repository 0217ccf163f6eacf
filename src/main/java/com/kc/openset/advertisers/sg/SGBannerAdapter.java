/*
 * Adapts a native ad SDK to BaseBannerBridge by building its own banner view. toLoadAd requests
 * one native ad through windNativeUnifiedAd, and the load listener keeps the first returned item
 * in windNativeAdData and accepts it if its pattern type is supported. toShowAd then inflates a
 * layout, fills it from that item, binds the media, click, call-to-action, close and dislike
 * handlers, and hands the view to bannerLoadToShow. SDK callbacks reach the bridge through a weak
 * reference to the inflated view. The unified ad object also serves price reads and bid win and
 * loss notices, so those need toLoadAd to have run first, and destroyAd releases both objects.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.openset.ad.base.bridge.BaseBannerBridge;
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

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGBannerAdapter extends BaseBannerBridge {

    private final static String TAG = "SGNativeViewAdapter";

    private final static String ADVERTISERS = "sigmob";

    private final static String FRONT = "SG";

    /**
     * First item of the last load; createView reads it to fill the view, and isUsable checks it.
     */
    private WindNativeAdData windNativeAdData;

    /**
     * Request holder created on each load; reused for eCPM reads and win or loss notices, and
     * destroyed in destroyAd.
     */
    private WindNativeUnifiedAd windNativeUnifiedAd;

    /**
     * Last non-empty eCPM string the SDK returned, kept so getEcpm and getRawEcpm can fall back to
     * it when a later read is empty.
     */
    private String ecpm;
    /**
     * Set from the error code in onAdError and read by bidFail to choose between timeout and error
     * as the loss reason after a failed load.
     */
    private boolean timeout;
    /**
     * Weak, so the adapter does not keep the inflated banner alive; callbacks pass null once the
     * view has been collected.
     */
    private WeakReference<View> weakReferenceView;

    @Override
    public String getParentAdId() {
        return "sigmob_native_view";
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isUsable() {
        return null != windNativeAdData && ((SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime());
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    @Override
    public void toLoadAd() {
        WindNativeAdRequest adRequest = new WindNativeAdRequest(getPosId(), getUserId(), null);
        windNativeUnifiedAd = new WindNativeUnifiedAd(adRequest);
        setAdLoadListener(windNativeUnifiedAd);
        // Asks for a single ad; only the first list item is used in any case.
        windNativeUnifiedAd.loadAd(1);
    }


    private void setAdLoadListener(WindNativeUnifiedAd windNativeUnifiedAd) {
        windNativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<WindNativeAdData> list, String placementId) {
                // A null or empty list counts as a load failure with code 70020.
                if (null != list && !list.isEmpty()) {
                    windNativeAdData = list.get(0);
                    int adType = windNativeAdData.getAdPatternType();
                    // Pattern types 0 and 3 are rejected with code 70025 and the type in the
                    // message; any other value is accepted, and createView later treats 1 as video
                    // and every other value as image.
                    if ((adType != 0 && adType != 3)) {
                        doAdLoadSuccess();
                    } else {
                        doAdLoadFailed(String.valueOf(70025),
                                "快手自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"NativeAdPatternType" +
                                        ".NATIVE_BIG_IMAGE_AD=2、NativeAdPatternType.NATIVE_VIDEO_AD=1，当前返回的广告素材类型是" + "\"" + adType + "\"");
                    }
                } else {
                    doAdLoadFailed(String.valueOf(70020),
                            "sigmob原生广告加载成功，但是返回对象为空");
                }
            }

            @Override
            public void onAdError(WindAdError windAdError, String placementId) {

                // The timeout status is captured here because bidFail reports its loss reason from
                // it later.
                timeout = SGInitAdapter.isTimeout(windAdError.getErrorCode());
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }
        });
    }


    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }

    private void createView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the detached view is what bannerLoadToShow receives.
        View adView = inflater.inflate(R.layout.oset_sg_banner, null);
        ImageView closeImageView = adView.findViewById(R.id.iv_sg_banner_close);
        ImageView imageView = adView.findViewById(R.id.iv_sg_banner_img);
        ImageView logoImageView = adView.findViewById(R.id.iv_sg_banner_logo);
        FrameLayout videoContent = adView.findViewById(R.id.fl_sg_banner_video);
        Button callToActionView = adView.findViewById(R.id.btn_sg_banner_act);
        TextView descView = adView.findViewById(R.id.tv_sg_banner_content);
        TextView titleView = adView.findViewById(R.id.tv_sg_banner_title);

        // Saved before binding so that the event callbacks can hand this view to the bridge.
        weakReferenceView = new WeakReference<>(adView);

        int adType = windNativeAdData.getAdPatternType();
        boolean isVideo = adType == 1;
        String title = windNativeAdData.getTitle();
        String desc = windNativeAdData.getDesc();
        String ctaText = windNativeAdData.getCTAText();
        Bitmap iconBitmap = windNativeAdData.getAdLogo();
        callToActionView.setText(ctaText);
        logoImageView.setImageBitmap(iconBitmap);
        titleView.setText(title);
        descView.setText(desc);

        // The image list holds only the main ImageView, which is bound at index 0 on the image
        // path.
        List<ImageView> imageList = new ArrayList<>();
        imageList.add(imageView);
        // Only one of the image view and the video container is shown; in video mode the container
        // receives the media and the image view is hidden.
        if (isVideo) {
            if (null != imageView) {
                imageView.setVisibility(View.GONE);
            }
            if (null != videoContent) {
                videoContent.setVisibility(View.VISIBLE);
            }
            windNativeAdData.bindMediaView(videoContent, null);
        } else {
            if (null != imageView) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (null != videoContent) {
                videoContent.setVisibility(View.GONE);
            }
            windNativeAdData.bindImageViews(imageList, 0);
        }

        // Title, description, image, logo and video area act as ordinary click targets, the button
        // is passed separately as a call-to-action view, and the close ImageView goes to the SDK
        // as the close target.
        List<View> clicks = new ArrayList<>();
        clicks.add(imageView);
        clicks.add(logoImageView);
        clicks.add(videoContent);
        clicks.add(descView);
        clicks.add(titleView);
        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(callToActionView);
        bindViewAndListener(windNativeAdData, adView, closeImageView, clicks, ctaViews);
        bindDisLike(activity, windNativeAdData);

        // Called last so the view is handed over only after all its content and listeners are
        // bound.
        bannerLoadToShow(adView);

    }


    private void bindViewAndListener(WindNativeAdData windNativeAdData, View adView, ImageView closeImageView, List<View> clicks, List<View> ctaViews) {
        windNativeAdData.bindViewForInteraction(adView, clicks, ctaViews, closeImageView, new NativeADEventListener() {
            @Override
            public void onAdExposed() {
                // The exposure, click and dislike-close callbacks all pass the current banner
                // view, or null if it was collected or never created.
                doAdImp(null == weakReferenceView ? null : weakReferenceView.get());
            }

            @Override
            public void onAdClicked() {
                doAdClick(null == weakReferenceView ? null : weakReferenceView.get());
            }

            @Override
            public void onAdError(WindAdError error) {
                // Errors after binding are reported as show failures, not load failures.
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getMessage());
            }

            @Override
            public void onAdDetailShow() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailShow");
            }

            @Override
            public void onAdDetailDismiss() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailDismiss");
            }
        });
    }

    private void bindDisLike(Activity activity, WindNativeAdData windNativeAdData) {
        windNativeAdData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtilsBridge.writeD(getLogTag(), "sigmob原生广告负反馈选项 position=" + position + " value=" + value + " enforce=" + enforce);
                // Choosing any dislike option closes the banner; cancel and show only log.
                doAdClose(null == weakReferenceView ? null : weakReferenceView.get());
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }

            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }
        });
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (null != windNativeUnifiedAd) {
            // The win map carries this ad's price as AUCTION_PRICE, the second price from
            // BaseConfig as HIGHEST_LOSS_PRICE, and CNY as the currency.
            Map<String, Object> gdtWinReq = new HashMap<>();
            gdtWinReq.put("AUCTION_PRICE", getPrice());
            int ecpm = BaseConfig.getSecondPrice(getPrice());
            gdtWinReq.put("HIGHEST_LOSS_PRICE", ecpm);
            gdtWinReq.put("CURRENCY", "CNY");
            //竞胜上报时需要调用setBidEcpm,值和HIGHEST_LOSS_PRICE一致
            windNativeUnifiedAd.setBidEcpm(ecpm);
            windNativeUnifiedAd.sendWinNotificationWithInfo(gdtWinReq);
            // The same map is converted into the bridge's extra info, so the bridge records
            // exactly what was sent to the SDK.
            doBidSuccess(SGInitAdapter.getBidExtraInfo(gdtWinReq));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价上报成功 = " + gdtWinReq);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob开屏广告竞价成功上报异常，windSplashAD=null", getErrorTypeOther());
        }
    }


    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // Unlike the HL adapter, a loss is reported here even after a failed load, provided the
        // unified ad object exists.
        if (null != windNativeUnifiedAd) {
            Map<String, Object> gdtLossReq = new HashMap<>();
            gdtLossReq.put("AUCTION_PRICE", winAdData.getPrice());
            gdtLossReq.put("CURRENCY", "CNY");
            // The loss reason is low price when the load succeeded; otherwise it is timeout or
            // error, according to the flag set in onAdError.
            gdtLossReq.put("LOSS_REASON", (isLoadFail ? (timeout ?
                    WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT :
                    WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR) :
                    WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE).getCode());
            // The winner's network id is derived by SGInitAdapter from the winning bid data.
            gdtLossReq.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            windNativeUnifiedAd.sendLossNotificationWithInfo(gdtLossReq);
            doBidFail(SGInitAdapter.getBidExtraInfo(gdtLossReq));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价失败上报成功 " + gdtLossReq);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    "sigmob原生广告竞价失败上报异常，windNativeUnifiedAd=null", getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (null != windNativeUnifiedAd) {
            // The SDK object is destroyed, and then both references are cleared, so isUsable
            // returns false and the bid and price methods take their null paths.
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
    public String getLogTag() {
        return TAG;
    }

    @Override
    public int getEcpm() {

        if (null != windNativeUnifiedAd) {
            try {
                String ecpmData = windNativeUnifiedAd.getEcpm();
                // A non-empty SDK value refreshes the cached string; an empty one leaves the
                // previous value in use.
                if (!TextUtils.isEmpty(ecpmData)) {
                    ecpm = ecpmData;
                }
                // BigDecimal accepts decimal strings and intValue drops the fraction, so "12.7"
                // becomes 12; a null or non-numeric cached value throws and is reported as error
                // 70035 with the default exception price.
                return (new BigDecimal(ecpm)).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm=" + ecpm + "，ecpmRaw=" + windNativeUnifiedAd.getEcpm() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }

        // Reached when no load has created the unified ad object, or after destroyAd.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getRawEcpm() {
        if (null != windNativeUnifiedAd) {
            String ecpmData = windNativeUnifiedAd.getEcpm();
            // Returns the live SDK string, or the cached one when the live value is empty, and
            // null when there is no unified ad object.
            return TextUtils.isEmpty(ecpmData) ? ecpm : ecpmData;
        }
        return null;
    }
}
