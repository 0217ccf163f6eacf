/*
 * Shows a KsNativeAd as an in-app notice inside an ADSuyiInnerNoticeThirdPartyAdDialog2.
 * showInnerNoticeAd renders the dialog once with image, app name, description and a button label
 * chosen by getActionType, registers the dialog's container and click views with the ad, then
 * shows the dialog. NoticeInteractionListener relays show and click events, and
 * NoticeDismissListener relays dismissals and calls dismissDialog. releaseAdapter closes any
 * dialog and drops the ad and the cached image URLs.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.app.Activity;
import android.view.View;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.ad.widget.dialog.ADSuyiInnerNoticeThirdPartyAdDialog2;
import cn.zalretro.adsuyi.ad.widget.notice.ADSuyiNoticeAdContainer2;
import cn.zalretro.adsuyi.adapter.kuaishou.R;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class KsInnerNoticeAdInfo extends KsBaseAdInfo<ADSuyiInnerNoticeAdListener, KsNativeAd> implements ADSuyiInnerNoticeAdInfo {
    private ADSuyiNoticeAdContainer2 noticeContainer;
    private ADSuyiInnerNoticeThirdPartyAdDialog2 noticeDialog;
    /**
     * NoticeInteractionListener reads this field, and its download toast fires only while the
     * value is 1.
     */
    int downloadStatus = 1;
    private boolean shown;
    /**
     * Filled from the ad's image list on first request and set to null on release.
     */
    private List<String> imageUrls = new ArrayList<>();

    public KsInnerNoticeAdInfo(String positionId) {
        super(positionId);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    // 交互类型为 1 时返回 2（下载类），否则返回 -1
    public int getActionType() {
        if (getAdapterAdInfo() == null) {
            return -1;
        } else if (getAdapterAdInfo().getInteractionType() == 1) {
            return 2;
        } else {
            return -1;
        }
    }

    public String getImageUrl() {
        List<String> urlList = getImageUrlList();
        return urlList == null || urlList.isEmpty() ? null : urlList.get(0);
    }

    public List<String> getImageUrlList() {
        if (getAdapterAdInfo() != null && getAdapterAdInfo().getImageList() != null && getAdapterAdInfo().getImageList().size() > 0) {
            // The list is filled only while it is empty, so later calls reuse the first result.
            // Null or invalid images are skipped; for example, three images with one invalid give
            // two URLs.
            if (imageUrls != null && imageUrls.isEmpty()) {
                List<KsImage> ksImages = getAdapterAdInfo().getImageList();
                KsImage ksImage;
                for (int i = 0; i < ksImages.size(); i++) {
                    ksImage = ksImages.get(i);
                    if (ksImage != null && ksImage.isValid()) {
                        imageUrls.add(ksImage.getImageUrl());
                    }
                }
            }
        }

        // After releaseAdapter this returns null, which getImageUrl turns into a null URL.
        return imageUrls;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Any open dialog is dismissed first, so releasing also closes a notice still on screen.
        dismissDialog();
        if (getAdapterAdInfo() != null) {
            // The download listener is cleared only when an ad is attached, before the ad
            // reference is dropped.
            getAdapterAdInfo().setDownloadListener(null);
            setAdapterAdInfo(null);
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public void showInnerNoticeAd(Activity activity) {
        if (activity == null) {
            return;
        }

        if (isReleased()) {
            return;
        }

        if (!isReady()) {
            return;
        }

        if (!hasShown() && !hasExpired() && getAdapterAdInfo() != null) {
            // The ad is marked shown before the dialog is built, so later calls skip it even if
            // rendering throws.
            shown = true;
            noticeDialog = new ADSuyiInnerNoticeThirdPartyAdDialog2(activity);
            noticeContainer = noticeDialog.getNoticeAdContainer();
            noticeDialog.setNotificationListener(new NoticeDismissListener(this));

            ADSuyiSdk.getInstance().isDarkMode();
            // The button gets the download label for action type 2 and the details label
            // otherwise.
            noticeDialog.render(getImageUrl(), getAdapterAdInfo().getAppName(), getAdapterAdInfo().getAdDescription(), R.drawable.adsuyi_kuaishou_platform_icon,
                    2 == getActionType() ? "立即下载" : "查看详情");

            // Without a container the dialog is still shown, but no interaction listener is
            // registered with the ad.
            if (noticeContainer != null) {
                List<View> views = new ArrayList<>();

                if (!noticeDialog.getClickViewList().isEmpty()) {
                    views.addAll(noticeDialog.getClickViewList());
                }

                // The container itself is always registered as clickable, alongside any click
                // views the dialog provides.
                views.add(noticeContainer);

                getAdapterAdInfo().registerViewForInteraction(noticeContainer, views, new NoticeInteractionListener(this));

            }

            noticeDialog.show();
        }
    }

    /**
     * The reference is nulled after dismissing. Repeated calls, such as one from a dismiss
     * callback and one from release, therefore dismiss only once.
     */
    final void dismissDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }
}
