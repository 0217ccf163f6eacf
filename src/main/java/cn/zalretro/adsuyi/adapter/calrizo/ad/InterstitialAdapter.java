/*
 * Shows a loaded interstitial on an Activity at most once, behind the ADSuyi interstitial
 * interface. showInterstitial checks the activity, the released state, readiness, the ad object,
 * an earlier show and expiry. Expiry comes from the ad object's overtime flag. Releasing the
 * adapter also drops the ad object, so a later show stops at the null check.
 */
package cn.zalretro.adsuyi.adapter.calrizo.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

import com.calrizo.ad.bean.InterstitialAdInfo;

public class InterstitialAdapter extends CalrizoBaseAdapter<ADSuyiInterstitialAdListener,InterstitialAdInfo> implements ADSuyiInterstitialAdInfo {

    private boolean shown;

    public InterstitialAdapter(String posId) {
        super(posId);
    }

    @Override
    public boolean hasExpired() {
        // Reads the ad object directly, so it needs one to be set; showInterstitial checks for
        // null before it gets here.
        return getAdapterAdInfo().isOvertime();
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Runs after the base release so the released state is set before the ad object is
        // dropped.
        setAdapterAdInfo(null);
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (activity == null) {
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
        // The flag is set before handing off to the ad object, so any later call returns at the
        // hasShown check.
        shown = true;
        getAdapterAdInfo().showInterstitial(activity);
    }

    @Override
    public boolean isReady() {
        return true;
    }

}
