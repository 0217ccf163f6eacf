/*
 * Wraps a Baidu self-rendered feed ad as a banner for the bridge. toLoadAd requests a feed ad
 * through a new BaiduNativeManager and keeps the first NativeResponse, accepting it only if it has
 * a video or an image URL. toShowAd later inflates the banner layout, fills it from that response
 * and registers its views for exposure and click reporting. The nativeResponse field is the shared
 * state: pricing, bid reports, usability and the parent id all read it, and destroyAd clears it
 * along with the weak view references. Showing needs a prior successful load, because
 * createNativeAd reads nativeResponse with no null check.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.util.LogUtils;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds one loaded response at a time and also acts as the click listener for the close button and
 * the two Baidu logo views.
 */
public class BDBannerAdapter extends BaseBannerBridge implements View.OnClickListener {
    private static final String TAG = "BDBannerAdapter";
    private static final String ADVERTISERS = "baidu";

    /**
     * 代表下载前
     *
     */
    private static final int DOWNLOAD_NORMAL = -1;


    /**
     * 代表下载进度
     *
     */
    private static final int DOWNLOAD_PROGRESS_START = 0;

    /**
     * 代表下载进度
     *
     */
    private static final int DOWNLOAD_PROGRESS_END = 100;

    /**
     * 代表下载完成
     *
     */
    private static final int DOWNLOAD_COMPLETE = 101;

    /**
     * 代表暂停或取消
     *
     */
    private static final int DOWNLOAD_PAUSE_OR_CANCEL = 102;

    /**
     * 代表安装完成
     *
     */
    private static final int DOWNLOAD_INSTALLED = 103;
    /**
     * 代表下载失败
     *
     */
    private static final int DOWNLOAD_FAIL = 104;

    /**
     * Captions chosen in createNativeAd from the download status, used only when the ad supplies
     * no button text of its own.
     */
    private static final String DOWNLOAD_COMPLETE_TEXT = "点击安装";
    private static final String DOWNLOAD_NORMAL_TEXT = "立即下载";
    private static final String DOWNLOAD_FAIL_TEXT = "重新下载";
    private static final String DOWNLOAD_INSTALLED_TEXT = "去看看";
    private static final String DOWNLOAD_PAUSE_OR_CANCEL_TEXT = "继续下载";
    private static final String FRONT = "BD";
    /**
     * Set only in onNativeFail, when BDInitAdapter.isTimeout matches the error code or message;
     * bidFail reads it to pick its loss reason.
     */
    private boolean adnLoadTimeout = false;
    private NativeResponse nativeResponse;
    /**
     * Held weakly so the adapter does not keep the banner alive; callbacks pass null to the bridge
     * once the view is collected or destroyAd has cleared the reference.
     */
    private WeakReference<View> weakContainerView;
    /**
     * Captured at show time; onClick indexes it with the position picked in the dislike dialog.
     */
    private List<DislikeEvent> dislikeList;
    private WeakReference<Button> weakReferenceBtnActSub;

    /**
     * Fills the layout, registers it for interaction and only then hands it to bannerLoadToShow,
     * so the bridge receives an already bound view.
     */
    private void createNativeAd(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.oset_bd_banner, null);
        weakContainerView = new WeakReference<>(contentView);
        ImageView ivPicBd = contentView.findViewById(R.id.iv_bd_banner_img);
        FrameLayout videoContainer = contentView.findViewById(R.id.iv_bd_banner_video);
        ImageView ivBanner = contentView.findViewById(R.id.iv_bd_banner_text_bd);
        ImageView ivLogoBd = contentView.findViewById(R.id.iv_bd_banner_logo_bd);
        TextView tvDesc = contentView.findViewById(R.id.tv_bd_banner_content);
        ImageView ivLogo = contentView.findViewById(R.id.iv_bd_banner_logo);
        TextView tvTitle = contentView.findViewById(R.id.tv_bd_banner_title);
        BDRefinedActButton btnDownload = contentView.findViewById(R.id.btn_bd_banner_act);
        weakReferenceBtnActSub = new WeakReference<>(contentView.findViewById(R.id.btn_bd_banner_act_sub));
        ImageView ivClose = contentView.findViewById(R.id.iv_bd_banner_close);
        btnDownload.setAdData(nativeResponse);
        tvTitle.setText(nativeResponse.getTitle());
        tvDesc.setText(nativeResponse.getDesc());
        // 动作类型 2 为下载类广告
        boolean isAppAd = nativeResponse.getAdActionType() == 2;
        // Every material type other than VIDEO is rendered as a single cover image; loadAndBind
        // has already rejected responses with neither a video nor an image URL.
        if (!nativeResponse.getMaterialType().equals(NativeResponse.MaterialType.VIDEO)) {
//            封面
            videoContainer.setVisibility(View.GONE);
            ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getImageUrl(), ivPicBd);
        } else {
//           大图视频
            ivPicBd.setVisibility(View.GONE);
            // The video view is built and rendered with sound, then placed in the video container,
            // which stays visible while the cover image is hidden.
            XNativeView nativeView = new XNativeView(getContext());
            nativeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            nativeView.setNativeItem(nativeResponse);
            nativeView.setVideoMute(false);
            nativeView.render();
            videoContainer.addView(nativeView);
        }
        ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getBaiduLogoUrl(), ivLogoBd);

        ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getAdLogoUrl(), ivBanner);

        ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getIconUrl(), ivLogo, 10);

        // The ad's own button text wins. Otherwise, for download ads, status 45 shows "45%", 101
        // shows DOWNLOAD_COMPLETE_TEXT, 103 DOWNLOAD_INSTALLED_TEXT, 104 DOWNLOAD_FAIL_TEXT and -1
        // DOWNLOAD_NORMAL_TEXT, while any other status keeps the inflated text. Non-download ads
        // get a fixed view-details caption.
        String actButtonString = nativeResponse.getActButtonString();
        if (TextUtils.isEmpty(actButtonString)) {
            if (isAppAd) {
                int downloadStatus = nativeResponse.getDownloadStatus();
                if (downloadStatus != DOWNLOAD_NORMAL) {
                    if (downloadStatus >= DOWNLOAD_PROGRESS_START && downloadStatus <= DOWNLOAD_PROGRESS_END) {
                        weakReferenceBtnActSub.get().setText(String.valueOf(downloadStatus).concat("%"));
                    } else if (downloadStatus == DOWNLOAD_COMPLETE) {
                        weakReferenceBtnActSub.get().setText(DOWNLOAD_COMPLETE_TEXT);
                    } else if (downloadStatus == DOWNLOAD_INSTALLED) {
                        weakReferenceBtnActSub.get().setText(DOWNLOAD_INSTALLED_TEXT);
                    } else if (downloadStatus == DOWNLOAD_FAIL) {
                        weakReferenceBtnActSub.get().setText(DOWNLOAD_FAIL_TEXT);
                    }
                } else {
                    weakReferenceBtnActSub.get().setText(DOWNLOAD_NORMAL_TEXT);
                }
            } else {
                weakReferenceBtnActSub.get().setText("查看详情");
            }
        } else {
            weakReferenceBtnActSub.get().setText(actButtonString);
        }
        // These three views are handled by onClick and are passed in neither of the interaction
        // lists given to the SDK.
        dislikeList = nativeResponse.getDislikeList();
        ivClose.setOnClickListener(this);
        ivBanner.setOnClickListener(this);
        ivLogoBd.setOnClickListener(this);
// 参与交互的控件
        ArrayList<View> clickViewList = new ArrayList<>();

        // The root view is in the list, so a tap anywhere on the banner can count as an ad click,
        // not only taps on the listed children.
        clickViewList.add(contentView);
        clickViewList.add(ivPicBd);
        clickViewList.add(videoContainer);
        clickViewList.add(tvDesc);
        clickViewList.add(ivLogo);
        clickViewList.add(tvTitle);
        clickViewList.add(weakReferenceBtnActSub.get());
        // The secondary button shows only before a download starts (-1) or after it fails (104).
        // onADStatusChanged hides it again on the next status change.
        int downloadStatus = nativeResponse.getDownloadStatus();
        if (downloadStatus == DOWNLOAD_NORMAL || downloadStatus == DOWNLOAD_FAIL) {
            weakReferenceBtnActSub.get().setVisibility(View.VISIBLE);
        } else {
            weakReferenceBtnActSub.get().setVisibility(View.GONE);
        }
// 创意控件
        ArrayList<View> creativeViewList = new ArrayList<>();
        // Only the refined action button is registered as a creative view.
        creativeViewList.add(btnDownload);
        bindAndRegisterListener(clickViewList, creativeViewList);
        bannerLoadToShow(contentView);
    }

    private void bindAndRegisterListener(ArrayList<View> clickViewList, ArrayList<View> creativeViewList) {
        // Ties the response to the banner root and forwards SDK exposure, exposure-failure and
        // click callbacks to the bridge's reporting methods.
        nativeResponse.registerViewForInteraction(weakContainerView.get(), clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                // Checked for null because destroyAd sets the reference field itself to null.
                doAdImp(weakContainerView == null ? null : weakContainerView.get());
            }

            @Override
            public void onADExposureFailed(int i) {
                doAdShowFail(String.valueOf(i), "百度自渲染信息流广告曝光失败");
            }

            @Override
            public void onADStatusChanged() {
                LogUtils.writeD(TAG, "设置监听-下载进度=" + nativeResponse.getDownloadStatus());
                if (weakReferenceBtnActSub != null && weakReferenceBtnActSub.get() != null) {
                    Button button = weakReferenceBtnActSub.get();
                    if (button.getVisibility() == View.VISIBLE) {
                        button.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAdClick() {
                doAdClick(weakContainerView == null ? null : weakContainerView.get());
            }

            @Override
            public void onAdUnionClick() {
                // Union clicks are only logged, not reported as ad clicks.
                LogUtils.writeD(TAG, "onAdUnionClick");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bd_banner_close) {
            // The dialog shows the captured dislike reasons and returns the index of the one the
            // user picks.
            BDNativeViewDialog dialog = new BDNativeViewDialog(v.getContext(), dislikeList);
            dialog.setOnDislikeItemClickListener(selectedReason -> {
                if (nativeResponse != null) {
                    // Sends the chosen reason to the SDK when the response still exists. The
                    // banner is closed through doAdClose either way.
                    nativeResponse.dislikeClick(dislikeList.get(selectedReason));
                }
                doAdClose(weakContainerView == null ? null : weakContainerView.get());
            });
            dialog.show();
        } else if (id == R.id.iv_bd_banner_text_bd || id == R.id.iv_bd_banner_logo_bd) {
            if (nativeResponse != null) {
                // Logo taps go to the SDK's union logo handler and are not counted as ad clicks.
                nativeResponse.unionLogoClick();
            }
        }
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
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getParentAdId() {
        if (nativeResponse != null) {
            // Uses the response's request_id. String.valueOf turns a missing value into the text
            // "null". Before a load or after destroyAd, the fixed "bd_banner" id is returned.
            Object requestId = nativeResponse.getAdDataForKey("request_id");
            return String.valueOf(requestId);
        } else {
            return "bd_banner";
        }
    }

    @Override
    public String getRawEcpm() {
        if (nativeResponse != null) {
            // Returns the ECPM level unparsed; getEcpm does the numeric conversion.
            return nativeResponse.getECPMLevel();
        }else {
            return null;
        }
    }

    @Override
    public boolean isUsable() {
        // Needs both a loaded response and the SDK's own availability check for the current
        // context.
        return nativeResponse != null && nativeResponse.isAdAvailable(getContext());
    }

    @Override
    public void destroyAd() {
        if (nativeResponse != null) {
            // Passing nulls unbinds the views from the SDK before the response is dropped. After
            // this, the getters return their no-response fallbacks.
            nativeResponse.registerViewForInteraction(null, null, null, null);
            nativeResponse = null;
        }
        weakContainerView = null;
        weakReferenceBtnActSub = null;
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> winInfo = new LinkedHashMap<>();
            int bidType;
            if (lossAdData == null) {
                winInfo.put("adn", 10);
                winInfo.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                bidType = 4;
            } else {
                int adnId = BDInitAdapter.getADNID(lossAdData.getAdvertisers());
                winInfo.put("adn", adnId == 9 ? 1 : adnId);
                winInfo.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                bidType = lossAdData.isBidding() ? 3 : 1;
            }
            winInfo.put("bid_t", bidType);
            winInfo.put("ad_time", System.currentTimeMillis() / 1000);
            nativeResponse.biddingSuccess(winInfo, (isSuccess, message, extra) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70018), message, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(winInfo));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " nativeResponse=" + nativeResponse, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isFailToNotifyAdnFailure) {
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> lossInfo = new LinkedHashMap<>();
            lossInfo.put("adn", BDInitAdapter.getADNID(winAdData.getAdvertisers()));
            lossInfo.put("ecpm", winAdData.getPrice());
            String reason;
            if (isFailToNotifyAdnFailure) {
                if (adnLoadTimeout) {
                    reason = "100";
                } else {
                    reason = "900";
                }
            } else if (getEcpm() == getExceptionBidDefaultPrice()) {
                reason = "201";
            } else {
                reason = "203";
            }
            lossInfo.put("ad_time", System.currentTimeMillis() / 1000);
            int bidType = winAdData.isBidding() ? 3 : 1;
            lossInfo.put("bid_t", bidType);
            lossInfo.put("reason", reason);
            nativeResponse.biddingFail(lossInfo, (isSuccess, message, extra) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70019), message, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(lossInfo));
            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 reason=" + reason + " winInfo=" + lossInfo);
        } else {
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 rewardVideoAd=" + null);
            requestErrorLogUpLoad(String.valueOf(70017), " nativeResponse=" + nativeResponse, getErrorTypeOther());
        }
    }

    @Override
    public int getEcpm() {
        if (nativeResponse != null) {
            try {
                String ecpmLevel = nativeResponse.getECPMLevel();
                if (TextUtils.isEmpty(ecpmLevel)) {
                    requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，价格为空，原始价格 ecpm=" + nativeResponse.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                }
                return new BigDecimal(ecpmLevel).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + nativeResponse.getECPMLevel() + " 异常信息=" + TrackUtils.getTrackStr(e));
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void toLoadAd() {
        // A new manager is created for each load, using this position id and the app sid from
        // BDInitAdapter.
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(getContext(), getPosId());
        baiduNativeManager.setAppSid(BDInitAdapter.getBdAppKey());
        loadAndBind(baiduNativeManager);
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    private void loadAndBind(BaiduNativeManager baiduNativeManager) {
        // Requests with default parameters; no size or other options are set.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但是返回对象为空。list=" + list);
                    return;
                }
                // Only the first response is kept and any others are ignored. A response with
                // neither video nor image fails with 70020, and a three-image response gets its
                // own message because the banner layout has a single image slot.
                nativeResponse = list.get(0);
                if (TextUtils.isEmpty(nativeResponse.getVideoUrl()) && TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                    List<String> multiPicUrls = nativeResponse.getMultiPicUrls();
                    if (multiPicUrls != null && !multiPicUrls.isEmpty()) {
                        doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但是返回的是三图素材，banner不支持三图素材");
                    } else {
                        doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但返回素材为空。");
                    }
                } else {
                    doAdLoadSuccess();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse response) {
                doAdLoadFailed(String.valueOf(errorCode), message);
                // The timeout flag is updated after the failure has been reported. It only affects
                // later bidFail calls.
                adnLoadTimeout = BDInitAdapter.isTimeout(String.valueOf(errorCode)) || BDInitAdapter.isTimeout(message);
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse response) {
                // A no-fill result is reported as a load failure but does not touch the timeout
                // flag.
                doAdLoadFailed(String.valueOf(errorCode), "onNoAd:" + message);
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtilsBridge.writeD(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onLpClosed() {
                LogUtilsBridge.writeD(TAG, "onLpClosed");
            }

            @Override
            public void onVideoDownloadFailed() {
                // A video download failure is reported as a load failure with code 70037 and no
                // message.
                doAdLoadFailed(String.valueOf(70037));
            }
        });
    }
}
