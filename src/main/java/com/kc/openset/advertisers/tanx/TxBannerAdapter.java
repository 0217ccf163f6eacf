/*
 * Requests one self-rendered Tanx feed ad, draws it into a banner layout and reports its load,
 * show, click, close and bidding outcomes to the base banner bridge. toLoadAd creates a loader and
 * sends the request; the load callback keeps the first returned ad in iTanxFeedAd and reports
 * success only when its bid info and creative are present. toShowAd then fills the layout with
 * text, images or a video view, binds it through bindFeedAdView and hands the wrapper to
 * bannerLoadToShow. The ad, the loader, the video view and a weak reference to the shown container
 * are shared across methods, so showing and bid reporting rely on a completed load, and destroyAd
 * clears that state.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.util.LoadDrawableListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TxBannerAdapter extends BaseBannerBridge {
    /**
     * Returned by getLogTag and used for every log line this adapter writes.
     */
    private static final String TAG = "TxNativeViewAdapter";
    private static final String FRONT = "TX";
    private static final String ADVERTISERS = "tanx";

    /**
     * Kept after the load so bid results can be sent back through it; isUsable also requires it.
     */
    private ITanxRequestLoader iTanxRequestLoader;
    private ITanxFeedAd iTanxFeedAd;
    /**
     * Set only for video creatives so destroyAd can release the player.
     */
    private ITanxVideoView iTanxVideoView;

    /**
     * Set when the ad is shown; the interaction callbacks read it and pass null if nothing was
     * shown yet or the view was collected.
     */
    private WeakReference<View> weakReferenceContainer;

    @Override
    public int getEcpm() {
        long ecpm = 0;
        if (iTanxFeedAd != null) {
            try {
                // If getBidPrice itself throws, ecpm is still 0 in the logged message. A bid price
                // of 1200 returns 1200; BigDecimal.intValue keeps only the low 32 bits of a long
                // beyond int range.
                ecpm = iTanxFeedAd.getBidInfo().getBidPrice();
                BigDecimal bigDecimal = new BigDecimal(ecpm);
                return bigDecimal.intValue();
            } catch (Exception ex) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + ex);
                return getExceptionBidDefaultPrice();
            }
        } else {
            // With no ad, the null-object default price is returned instead of the exception
            // default.
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void toLoadAd() {
        // A new loader is made on each load and replaces any earlier one.
        iTanxRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(getActivity());
        // Only one ad is requested, which matches the load callback reading just the first list
        // entry.
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .adCount(1)//最多返回个数
                .pid(getPosId())
                .setFeedBackDialog(false)
                .build();
        loadAndSetAdLoadListener(iTanxRequestLoader, slot);
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    private void createNativeAd(Activity activity) {
        //获取布局渲染View
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the TanxAdView created below supplies the wrap-content layout
        // params.
        View banner_view = layoutInflater.inflate(R.layout.oset_tanx_banner, null);
        //获取关闭按钮
        ImageView tanx_banner_close = banner_view.findViewById(R.id.iv_tanx_banner_close);
        ImageView tanx_banner_img = banner_view.findViewById(R.id.iv_tanx_banner_img);
        ImageView tanx_banner_logo = banner_view.findViewById(R.id.iv_tanx_banner_logo);
        FrameLayout tanx_banner_video = banner_view.findViewById(R.id.fl_tanx_banner_video);
        ImageView tanx_banner_logo_tanx = banner_view.findViewById(R.id.iv_tanx_banner_logo_tanx);
        TextView tanx_banner_content = banner_view.findViewById(R.id.tv_tanx_banner_content);
        TextView tanx_banner_title = banner_view.findViewById(R.id.tv_tanx_banner_title);
        Button tanx_banner_act = banner_view.findViewById(R.id.btn_tanx_banner_act);
        TextView tanx_banner_logo_text = banner_view.findViewById(R.id.tv_tanx_banner_logo_tanx);

        // The wrapper is both the view bound to the SDK and the view passed to bannerLoadToShow.
        TanxAdView tanxAdView = new TanxAdView(activity);
        tanxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tanxAdView.addView(banner_view);
        weakReferenceContainer = new WeakReference<>(tanxAdView);
        // The load callback has already checked that the bid info and creative are non-null.
        CreativeItem creativeItem = iTanxFeedAd.getBidInfo().getCreativeItem();

        String title = creativeItem.getTitle();
        String description = creativeItem.getDescription();
        String advName = creativeItem.getAdvName();
        String imgSm = creativeItem.getImgSm();
        String imgBg = creativeItem.getImageUrl();
        String advLogo = creativeItem.getAdvLogo();
        String actionText = creativeItem.getActionText();
        int adType = iTanxFeedAd.getAdType();

        // Ad types 11 and 13 take the video branch; every other type is drawn as a static image.
        boolean isVideo = adType == 11 || adType == 13;
        // An empty description moves the title into the content line, so title "A" with
        // description "" shows an empty title and content "A".
        if (TextUtils.isEmpty(description)) {
            tanx_banner_title.setText("");
            tanx_banner_content.setText(title);
        } else {
            tanx_banner_title.setText(title);
            tanx_banner_content.setText(description);
        }
        // Falls back to fixed button text when the creative has no action text.
        tanx_banner_act.setText(TextUtils.isEmpty(actionText) ? "查看详情" : actionText);
        // A failed advertiser logo is only logged and does not fail the show.
        ImgLoadUtilsBridge.getBitmapGlide(getContext(), advLogo, new LoadDrawableListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                tanx_banner_logo_tanx.setImageDrawable(drawable);
            }

            @Override
            public void onFail() {
                LogUtilsBridge.writeD(getLogTag(), "广告曝光异常，logo加载失败");
            }
        });
        // The advertiser name label is hidden rather than left blank when the name is empty.
        if (!TextUtils.isEmpty(advName)) {
            tanx_banner_logo_text.setText(advName);
        } else {
            tanx_banner_logo_text.setVisibility(View.GONE);
        }

        ImgLoadUtilsBridge.getBitmapGlide(getContext(), imgSm, new LoadDrawableListener() {
            @Override
            public void onFail() {
                LogUtilsBridge.writeD(getLogTag(), "广告图标加载失败");
            }

            @Override
            public void onSuccess(Drawable drawable) {
                tanx_banner_logo.setImageDrawable(drawable);
            }
        });

        if (isVideo) {
            // The static image is hidden, and the SDK video view fills the video frame; its error
            // callbacks report show failure.
            tanx_banner_img.setVisibility(View.GONE);
            iTanxVideoView = iTanxFeedAd.getITanxVideoView(activity);
            tanx_banner_video.addView(getVideoViewAndSetListener(iTanxVideoView));
        } else {
            // The video frame is hidden; an empty image URL leaves the image blank without
            // reporting a failure.
            tanx_banner_video.setVisibility(View.GONE);
            //渲染加载
            if (!TextUtils.isEmpty(imgBg)) {
                ImgLoadUtilsBridge.getBitmapGlide(getContext(), imgBg, new LoadDrawableListener() {
                    @Override
                    public void onFail() {
                        // Only the main image failing to load reports show failure, with code
                        // 70031.
                        doAdShowFail(String.valueOf(70031), "阿里妈妈自渲染banner广告曝光失败，Glide图片加载失败");
                        LogUtilsBridge.writeD(getLogTag(), "广告曝光失败，图片加载失败");
                    }

                    @Override
                    public void onSuccess(Drawable drawable) {
                        tanx_banner_img.setImageDrawable(drawable);
                    }
                });
            }
        }

        // Every content view is registered as clickable, including the one hidden by the branch
        // above.
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(tanx_banner_img);
        clickViews.add(tanx_banner_logo);
        clickViews.add(tanx_banner_video);
        clickViews.add(tanx_banner_logo_tanx);
        clickViews.add(tanx_banner_content);
        clickViews.add(tanx_banner_title);
        clickViews.add(tanx_banner_act);
        clickViews.add(tanx_banner_logo_text);

        // Binding happens before the banner is handed over, so impression and click callbacks are
        // in place when it is displayed.
        setAdPlayEventListener(tanxAdView, clickViews, tanx_banner_close);
        bannerLoadToShow(tanxAdView);
    }

    private View getVideoViewAndSetListener(ITanxVideoView iTanxVideoView) {
        // Only onError and onVideoError report a show failure; the other callbacks just log.
        return iTanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener() {
            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            @Override
            public void onProgressUpdate(long max, long progress) {
                LogUtilsBridge.writeD(getLogTag(), "onProgressUpdate + ");
            }

            @Override
            public void onVideoComplete() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }

            @Override
            public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoLoad");
            }

            @Override
            public void onError(TanxError tanxError) {
                doAdShowFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {
                doAdShowFail(String.valueOf(tanxPlayerError.getCode()), tanxPlayerError.getMessage());
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdPaused");
            }
        });
    }

    private void loadAndSetAdLoadListener(ITanxRequestLoader loader, TanxAdSlot slot) {
        // The success callback walks a chain of checks: an empty or null list, a null first ad,
        // null bid info or a null creative each fail with 70020, and only a fully populated ad
        // reports load success.
        loader.request(slot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {

            @Override
            public void onSuccess(List<ITanxFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。list=" + list);
                } else {
                    // The field is assigned before its contents are checked, so it can hold an ad
                    // even when the load is reported as failed.
                    iTanxFeedAd = list.get(0);
                    if (iTanxFeedAd == null) {
                        doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。iTanxFeedAd=" + iTanxFeedAd);
                    } else {
                        if (iTanxFeedAd.getBidInfo() == null) {
                            doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。BidInfo=" + iTanxFeedAd.getBidInfo());
                        } else {
                            if (iTanxFeedAd.getBidInfo().getCreativeItem() == null) {
                                doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。CreativeItem=" + iTanxFeedAd.getBidInfo().getCreativeItem());
                            } else {
                                doAdLoadSuccess();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                // SDK request errors are forwarded with the SDK's own code and message.
                doAdLoadFailed(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onTimeOut() {
                // Timeouts carry no SDK code, so 70038 is used.
                doAdLoadFailed(String.valueOf(70038), "阿里妈妈信息流自渲染广告请求超时");
            }
        });
    }

    private void setAdPlayEventListener(TanxAdView tanxAdView, ArrayList<View> views, ImageView tanx_banner_close) {
        // The close view is passed separately so the SDK can deliver onAdClose; dislike is logged
        // only.
        iTanxFeedAd.bindFeedAdView(tanxAdView, views, tanx_banner_close, new ITanxFeedInteractionListener() {
            @Override
            public void onAdShow(ITanxFeedAd iTanxFeedAd) {
                doAdImp(weakReferenceContainer == null ? null : weakReferenceContainer.get());
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd iTanxFeedAd) {
                doAdClick(weakReferenceContainer == null ? null : weakReferenceContainer.get());
            }

            @Override
            public void onAdClose() {
                doAdClose(weakReferenceContainer == null ? null : weakReferenceContainer.get());
            }

            @Override
            public void onAdDislike() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDislike");
            }
        });
    }

    @Override
    public boolean isUsable() {
        // Usable means a load left both the loader and the ad set and the cache window has not
        // passed, measured in milliseconds of elapsed realtime. For example, a start of 1000 and a
        // window of 60000 make it unusable from 61000 onward.
        return iTanxRequestLoader != null
                && iTanxFeedAd != null
                && (SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime());
    }

    @Override
    public void destroyAd() {
        // After this, isUsable returns false and both bid callbacks fall into their error-logging
        // branches.
        if (iTanxFeedAd != null) {
            iTanxFeedAd.destroy();
            iTanxFeedAd = null;
        }
        iTanxRequestLoader = null;
        if (iTanxVideoView != null) {
            iTanxVideoView.destroy();
            iTanxVideoView = null;
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        // Needs both the ad and its loader; otherwise 70016 is logged and nothing is reported.
        if (iTanxFeedAd != null && iTanxRequestLoader != null) {
            TanxBiddingInfo biddingInfo = iTanxFeedAd.getBiddingInfo();
            biddingInfo.setBidResult(true);
            // On a win, both the winning price and the ad price are this adapter's own price.
            biddingInfo.setWinPrice(getPrice());
            biddingInfo.setAdPrice(getPrice());
            iTanxFeedAd.setBiddingResult(biddingInfo);
            ArrayList<ITanxFeedAd> iTanxFeedAdArrayList = new ArrayList<>();
            iTanxFeedAdArrayList.add(iTanxFeedAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞胜上报");
            // The SDK takes a list, so the single ad is wrapped; the callback result is only
            // logged.
            iTanxRequestLoader.biddingResult(iTanxFeedAdArrayList, result ->
                    LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞胜上报回调"));
            // The bid info, now carrying the result and prices, is converted into extra data for
            // the bridge.
            doBidSuccess(TXInitAdapter.getBidExtraInfo(biddingInfo));
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), " iTanxFeedAd=" + iTanxFeedAd + ",iTanxRequestLoader=" + iTanxRequestLoader, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isOtherWinAdSdk) {
        // When another SDK won, nothing is reported to Tanx at all.
        if (isOtherWinAdSdk) {
            return;
        }
        if (iTanxFeedAd != null && iTanxRequestLoader != null) {
            TanxBiddingInfo biddingInfo = iTanxFeedAd.getBiddingInfo();
            biddingInfo.setBidResult(false);
            // On a loss, the winning price comes from the winner's data while the ad price stays
            // this adapter's own.
            biddingInfo.setWinPrice(winAdData.getPrice());
            biddingInfo.setAdPrice(getPrice());
            iTanxFeedAd.setBiddingResult(biddingInfo);
            ArrayList<ITanxFeedAd> iTanxFeedAdArrayList = new ArrayList<>();
            iTanxFeedAdArrayList.add(iTanxFeedAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞败上报");
            iTanxRequestLoader.biddingResult(iTanxFeedAdArrayList, result ->
                    LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞败上报回调"));
            doBidFail(TXInitAdapter.getBidExtraInfo(biddingInfo));
        } else {
            // Logged with 70017 when the ad or the loader has already been cleared.
            requestErrorLogUpLoad(String.valueOf(70017), " iTanxFeedAd=" + iTanxFeedAd + ",iTanxAdLoader=" + iTanxRequestLoader, getErrorTypeOther());
        }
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
    public String getParentAdId() {
        // Uses the SDK request id; if reading it throws, the exception text is appended to the
        // fixed prefix, and with no ad the prefix alone is returned.
        if (iTanxFeedAd != null) {
            try {
                return iTanxFeedAd.getRequestId();
            } catch (Exception ex) {
                return "tx_native_view" + ex;
            }
        }
        return "tx_native_view";
    }

    @Override
    public String getRawEcpm() {
        if (iTanxFeedAd != null) {
            // Unlike getEcpm, the bid price is returned unconverted as text, and null when there
            // is no ad.
            return String.valueOf(iTanxFeedAd.getBidInfo().getBidPrice());
        }
        return null;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
