/*
 * Wraps a loaded KsNativeAd as a banner. showBanner builds a KsBannerAdView from the ad's image,
 * title and description, places it in the caller's container and registers it with the ad, so the
 * ad's show and click callbacks come back to this object. Those callbacks are relayed as
 * onAdExpose and onAdClick to the ADSuyiBannerAdListener, and BannerCloseListener relays the close
 * button as onAdClose. Each instance renders at most once and never after release.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBannerAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.adapter.ksad.widget.KsBannerAdView;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.kwad.sdk.api.KsNativeAd;

public class KsBannerAdInfo extends KsBaseAdInfo<ADSuyiBannerAdListener, KsNativeAd> implements ADSuyiBannerAdInfo, KsNativeAd.AdInteractionListener {

    /**
     * Width and height size both the KsBannerAdView and the layout params it is added to the
     * container with.
     */
    private int width;
    private int height;
    private boolean shown;

    public KsBannerAdInfo(String positionId, int width, int height) {
        super(positionId);
        this.width = width;
        this.height = height;
    }

    /**
     * Always ready, so showBanner relies on its own null-ad check to skip a banner with no ad
     * attached.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Picks the first entry of the image list, else the app icon URL, else the video cover URL,
     * else null. For example, an app ad with no images but with an icon yields the icon URL.
     */
    private String getImageUrl(){
        if(getAdapterAdInfo() != null && getAdapterAdInfo().getImageList() != null && getAdapterAdInfo().getImageList().size() > 0){
            return getAdapterAdInfo().getImageList().get(0).getImageUrl();
        }else if(getAdapterAdInfo() !=null && !TextUtils.isEmpty(getAdapterAdInfo().getAppIconUrl())){
            return getAdapterAdInfo().getAppIconUrl();
        }else if(getAdapterAdInfo() !=null && getAdapterAdInfo().getVideoCoverImage() != null && !TextUtils.isEmpty(getAdapterAdInfo().getVideoCoverImage().getImageUrl())){
            return getAdapterAdInfo().getVideoCoverImage().getImageUrl();
        }else {
            return null;
        }
    }

    /**
     * Prefers the product name, then the app name, then the ad description, which may itself be
     * empty. With no ad attached it returns an empty string.
     */
    private String getTitle(){
        if (getAdapterAdInfo() == null) {
            return "";
        }

        if (!TextUtils.isEmpty(getAdapterAdInfo().getProductName())) {
            return getAdapterAdInfo().getProductName();
        }

        if (!TextUtils.isEmpty(getAdapterAdInfo().getAppName())) {
            return getAdapterAdInfo().getAppName();
        }

        return getAdapterAdInfo().getAdDescription();
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public void showBanner(ViewGroup container) {
        if(container == null) {
            return;
        }

        if(isReleased()) {
            return;
        }

        if(!isReady()) {
            return;
        }

        if(getAdapterAdInfo() == null) {
            return;
        }

        if(hasShown()) {
            return;
        }

        if(hasExpired()) {
            return;
        }

        // The banner is marked shown before the view is built, so any later call returns early
        // even if a step below throws.
        shown = true;

        // Clears whatever the container held before the banner view is added.
        container.removeAllViews();
        KsBannerAdView bannerView = new KsBannerAdView(container.getContext(), width, height);
        bannerView.setAdData(getImageUrl(), getTitle(), getAdapterAdInfo().getAdDescription());
        bannerView.setCloseListener(new BannerCloseListener(this));

        ADSuyiViewUtil.addAdViewToAdContainer(container, bannerView, new ViewGroup.LayoutParams(width, height));

        // Passing this object as the interaction listener routes the ad's onAdShow and onAdClicked
        // back here. The clickable views come from the banner view.
        getAdapterAdInfo().registerViewForInteraction(bannerView.getViewGroup(), bannerView.getClickViewList(), this);

    }

    @Override
    public void onAdShow(KsNativeAd adInfo) {
        if(getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdClicked(View view, KsNativeAd adInfo) {
        if(getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener dialog) {
        return false;
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    /**
     * After the base release the native ad is detached, so later showBanner calls stop at the
     * null-ad check.
     */
    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        setAdapterAdInfo(null);
    }
}
