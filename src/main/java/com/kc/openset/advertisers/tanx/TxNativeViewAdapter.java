/*
 * Loads and shows one Tanx feed ad as a self-rendered native view inside the base native-view
 * bridge. toLoadAd creates a request loader and asks for one ad; the request listener keeps the
 * first returned ad and reports load success only when that ad, its bid info and its creative item
 * are all non-null. toShowAd then wraps the view holder's container in a TanxAdView, fills text,
 * logo, icon and either the main image or the SDK video view, and binds clicks, close and
 * impressions back to the base class. The loader, ad, view holder and video view are shared
 * fields: the bidding, price and id methods read them, and destroyAd releases and clears them.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.util.LoadDrawableListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TxNativeViewAdapter extends BaseNativeViewBridge {
    private static final String TAG = "TxNativeViewAdapter";
    private static final String ADVERTISERS = "tanx";
    private static final String FRONT = "TX";
    /**
     * Created in toLoadAd; bidding reports need it as well as the ad, and isUsable needs it too.
     */
    private ITanxRequestLoader iTanxRequestLoader;
    /**
     * Set by the request listener; createNativeAd reads its bid info and creative item without
     * checks, so it must only run after a load success.
     */
    private ITanxFeedAd iTanxFeedAd;
    private ViewHolderManager.ViewHolder viewHolder;
    /**
     * Only set for video ads; kept so destroyAd can destroy the player.
     */
    private ITanxVideoView iTanxVideoView;

    /**
     * Returns without showing anything when no view holder is available. The TanxAdView becomes
     * the holder's content view, with the original container as its child, so the SDK view
     * encloses the whole layout.
     */
    private void createNativeAd(Activity activity) {
        viewHolder = getViewHolder(activity);
        if (viewHolder == null) {
            return;
        }
        final TanxAdView tanxAdView = new TanxAdView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tanxAdView.setLayoutParams(params);
        tanxAdView.addView(viewHolder.getContainerView());
        viewHolder.setContentView(tanxAdView);
        // Bid info and creative item were null-checked in the load listener before doAdLoadSuccess
        // was called.
        CreativeItem item = iTanxFeedAd.getBidInfo().getCreativeItem();
        String title = item.getTitle();
        String titleSub = item.getDescription();
        String source = item.getAdvName();
        String iconUrl = item.getImgSm();
        String imageUrl = item.getImageUrl();
        String logoUrl = item.getAdvLogo();
        String actionText = item.getActionText();
        int ad_style = iTanxFeedAd.getAdType();
        // ad types 11 and 13 are video creatives
        boolean isVideo = ad_style == 11
                || ad_style == 13;
        viewHolder.setAppInfoVisibility(false);
        viewHolder.setTitle(title);
        viewHolder.setContent(titleSub);
        // An empty or null action text falls back to a fixed default label.
        if (!TextUtils.isEmpty(actionText)) {
            viewHolder.setAct(actionText);
        } else {
            viewHolder.setAct("查看详情");
        }
        // Loads asynchronously; a logo failure is only logged and does not stop the ad from
        // showing.
        ImgLoadUtilsBridge.getBitmapGlide(getContext(), logoUrl, new LoadDrawableListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                ImageView logo = viewHolder.getAdSourceImg();
                if (logo != null) {
                    logo.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail() {
                LogUtilsBridge.writeD(TAG, "广告曝光异常，logo加载失败");
            }
        });
        viewHolder.setSource(source);
        // Icon failure is likewise only logged.
        ImgLoadUtilsBridge.getBitmapGlide(getContext(), iconUrl, new LoadDrawableListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                ImageView iconImg = viewHolder.getIconView();
                if (iconImg != null) {
                    iconImg.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail() {
                LogUtilsBridge.writeD(TAG, "广告图标加载失败");
            }
        });
        // The video slot may be absent from the layout, so each use is null-guarded.
        ViewGroup videoViewLay = viewHolder.getVideoView();
        if (isVideo) {
            viewHolder.hideAdImg();
            // A video view is still created and given listeners when there is no slot for it, but
            // it is then never attached.
            iTanxVideoView = iTanxFeedAd.getITanxVideoView(activity);
            View videoView = getVideoViewAndSetListener(iTanxVideoView);
            if (videoViewLay != null) {
                videoViewLay.addView(videoView);
            }
        } else {
        	// Non-video ads hide the video slot so it takes no space.
        	if (videoViewLay != null) {
	            videoViewLay.setVisibility(View.GONE);
        	}
            // An empty image URL skips loading, so no show failure is reported in that case.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImgLoadUtilsBridge.getBitmapGlide(getContext(), imageUrl, new LoadDrawableListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        ImageView adImgView = viewHolder.getAdImgView();
                        if (adImgView != null) {
                            adImgView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Unlike logo and icon, a failed main image is reported as a show failure.
                        doAdShowFail(String.valueOf(70031), "阿里妈妈自渲染广告曝光失败，Glide图片加载失败");
                        LogUtilsBridge.writeD(TAG, "广告曝光失败，图片加载失败");
                    }
                });
            }
        }
        ViewGroup container = (ViewGroup) viewHolder.getContainerView();
        // Binding happens after all views are filled, so the click views and close view from the
        // holder already exist.
        setAdPlayEventListener(tanxAdView);
        viewLoadToShow(container);
    }

    /**
     * Both SDK errors and player errors are reported as show failures with their own code and
     * message; the other callbacks only log. Returning null from the two icon callbacks supplies
     * no custom loading or play view.
     */
    private View getVideoViewAndSetListener(ITanxVideoView iTanxVideoView) {
        return iTanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener() {
            @Override
            public void onError(TanxError error) {
                doAdShowFail(String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                LogUtilsBridge.writeD(getLogTag(), "onProgressUpdate + ");
            }

            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            @Override
            public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoLoad");
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {
                doAdShowFail(String.valueOf(tanxPlayerError.getCode()), tanxPlayerError.getMessage());
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdPaused");
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdStartPlay");
            }

            @Override
            public void onVideoComplete() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }
        });
    }

    /**
     * Only the first ad in the list is used, which matches the slot's ad count of one. Null or
     * empty lists, a null ad, null bid info and null creative item all fail with the same error
     * code, each message naming the missing piece.
     */
    private void loadAndSetAdLoadListener(ITanxRequestLoader iTanxRequestLoader, TanxAdSlot tanxAdSlot) {
        iTanxRequestLoader.request(tanxAdSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
            @Override
            public void onSuccess(List<ITanxFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    // The field is assigned before the checks, so a failed check still leaves the
                    // returned object in the field.
                    iTanxFeedAd = list.get(0);
                    if (iTanxFeedAd == null) {
                        doAdLoadFailed(String.valueOf(70020),
                                "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。iTanxFeedAd=" + iTanxFeedAd);
                        return;
                    }
                    if (iTanxFeedAd.getBidInfo() == null) {
                        doAdLoadFailed(String.valueOf(70020),
                                "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。BidInfo=" + iTanxFeedAd.getBidInfo());
                        return;
                    }
                    if (iTanxFeedAd.getBidInfo().getCreativeItem() == null) {
                        doAdLoadFailed(String.valueOf(70020),
                                "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。CreativeItem=" + iTanxFeedAd.getBidInfo().getCreativeItem());
                        return;
                    }
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020),
                            "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。list=" + list);
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                doAdLoadFailed(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onTimeOut() {
                // A timeout gets its own error code, separate from SDK errors.
                doAdLoadFailed(String.valueOf(70038), "阿里妈妈信息流自渲染广告请求超时");
            }
        });
    }

    private void setAdPlayEventListener(TanxAdView tanxAdView) {
        // Each callback passes the holder's container, or null once destroyAd has cleared the
        // holder.
        iTanxFeedAd.bindFeedAdView(tanxAdView, viewHolder.getClickViews(), viewHolder.getCloseView(), new ITanxFeedInteractionListener() {

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose() {
                doAdClose(viewHolder == null ? null : viewHolder.getContainerView());
            }

            /**
             * 广告点击
             * @param tanxAdView
             */
            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd iTanxFeedAd) {
                doAdClick(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onAdShow(ITanxFeedAd iTanxFeedAd) {
                doAdImp(viewHolder == null ? null : viewHolder.getContainerView());
            }

            @Override
            public void onAdDislike() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDislike");
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isBiddingMediation) {
        if (isBiddingMediation) {
            return;
        }
        if (iTanxFeedAd != null && iTanxRequestLoader != null) {
            TanxBiddingInfo info = iTanxFeedAd.getBiddingInfo();
            info.setBidResult(false);
            info.setWinPrice(winAdData.getPrice());
            info.setAdPrice(getPrice());
            iTanxFeedAd.setBiddingResult(info);
            List<ITanxFeedAd> list = new ArrayList<>();
            list.add(iTanxFeedAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞败上报");
            // The loader callback only logs; doBidFail runs right after without waiting for it.
            iTanxRequestLoader.biddingResult(list, list1
                    -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞败上报回调"));
            doBidFail(TXInitAdapter.getBidExtraInfo(info));
        } else {
            // Without both ad and loader no bidding report is sent; only an error log is uploaded.
            requestErrorLogUpLoad(String.valueOf(70017),
                    " iTanxFeedAd=" + iTanxFeedAd + ",iTanxAdLoader=" + iTanxRequestLoader, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (iTanxFeedAd != null && iTanxRequestLoader != null) {
            TanxBiddingInfo info = iTanxFeedAd.getBiddingInfo();
            info.setBidResult(true);
            info.setWinPrice(getPrice());
            info.setAdPrice(getPrice());
            iTanxFeedAd.setBiddingResult(info);
            List<ITanxFeedAd> list = new ArrayList<>();
            list.add(iTanxFeedAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞胜上报");
            iTanxRequestLoader.biddingResult(list, list1
                    -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞胜上报回调"));
            doBidSuccess(TXInitAdapter.getBidExtraInfo(info));
        } else {
            requestErrorLogUpLoad(String.valueOf(70016),
                    " iTanxFeedAd=" + iTanxFeedAd + ",iTanxRequestLoader=" + iTanxRequestLoader, getErrorTypeOther());
        }
    }

    @Override
    public int getEcpm() {
        if (iTanxFeedAd != null) {
            long price = 0;
            try {
                price = iTanxFeedAd.getBidInfo().getBidPrice();
                BigDecimal ecpmInt = new BigDecimal(price);
                return ecpmInt.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm=" + price + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        requestErrorLogUpLoad(String.valueOf(70043),
                "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getRawEcpm() {
        // Returns null when no ad is loaded; the raw long is returned as text without conversion.
        return iTanxFeedAd != null ? String.valueOf(iTanxFeedAd.getBidInfo().getBidPrice()) : null;
    }

    @Override
    public void destroyAd() {
        if (iTanxFeedAd != null) {
            iTanxFeedAd.destroy();
            iTanxFeedAd = null;
        }
        iTanxRequestLoader = null;
        if (viewHolder != null) {
            viewHolder.destroy();
            viewHolder = null;
        }
        if (iTanxVideoView != null) {
            iTanxVideoView.destroy();
            iTanxVideoView = null;
        }
    }

    @Override
    public String getParentAdId() {
        // Falls back to a fixed id when no ad is loaded; on an exception the exception text is
        // appended to that fixed id.
        if (iTanxFeedAd != null) {
            try {
                return iTanxFeedAd.getRequestId();
            } catch (Exception e) {
                return "tx_native_view" + e;
            }
        }
        return "tx_native_view";
    }

    @Override
    public boolean isUsable() {
        // Uses elapsedRealtime, which does not jump with wall-clock changes; with a cache start of
        // 10,000 ms and a default cache time of 1,800,000 ms the ad is usable until 1,810,000 ms.
        return iTanxRequestLoader != null
                && iTanxFeedAd != null
                && (SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime());
    }

    @Override
    public void toLoadAd() {
        // A new loader replaces any earlier one on each load.
        iTanxRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(getActivity());
        // Requests exactly one ad for the configured position id, with the feedback dialog turned
        // off.
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(getPosId())
                .setFeedBackDialog(false)
                .build();
        loadAndSetAdLoadListener(iTanxRequestLoader, tanxAdSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }
}
