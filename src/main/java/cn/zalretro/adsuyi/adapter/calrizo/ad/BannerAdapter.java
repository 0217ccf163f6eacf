/*
 * Puts a loaded third-party banner into a caller's container and shows it at most once, behind the
 * ADSuyi banner interface. showBanner checks, in order, the container, the released state,
 * readiness, the loaded ad object, an earlier show and expiry. Only if every check passes does it
 * mark the ad shown, clear the container, add the ad view and call render.
 */
package cn.zalretro.adsuyi.adapter.calrizo.ad;

import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBannerAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.calrizo.ad.bean.BannerAdInfo;

public class BannerAdapter extends CalrizoBaseAdapter<ADSuyiBannerAdListener, BannerAdInfo> implements ADSuyiBannerAdInfo {

    /**
     * Set once showBanner passes all its checks, so any later call returns at the hasShown check.
     */
    private boolean shown;

    public BannerAdapter(String posId) {
        super(posId);
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void showBanner(ViewGroup targetContainer) {
        if (targetContainer == null) {
            return;
        }
        if (isReleased()) {
            return;
        }
        if (!isReady()) {
            return;
        }
        if (getAdapterAdInfo() == null) {
            return;
        }
        if (hasShown()) {
            return;
        }
        if (hasExpired()) {
            return;
        }

        shown = true;
        // Clearing the container first leaves the ad view as its only child.
        targetContainer.removeAllViews();
        ADSuyiViewUtil.addAdViewToAdContainer(targetContainer, getAdapterAdInfo().getAdView());
        getAdapterAdInfo().render();
    }

    @Override
    public boolean isReady() {
        // Fixed to true, and hasExpired is fixed to false, so neither check in showBanner ever
        // stops a show.
        return true;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

}
