/*
 * Wraps a loaded KsInterstitialAd. showInterstitial checks the activity, the release state, the ad
 * and the shown flag, then shows the ad once, with sound off when the constructor's muted flag is
 * set. No SDK callbacks are registered here. releaseAdapter detaches the ad, so later show calls
 * return early.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsInterstitialAdInfo extends KsBaseAdInfo<ADSuyiInterstitialAdListener, KsInterstitialAd> implements ADSuyiInterstitialAdInfo {

    private boolean shown;
    private boolean muted;

    public KsInterstitialAdInfo(String positionId, boolean muted) {
        super(positionId);
        this.muted = muted;
    }

    @Override
    public boolean isReady() {
        return true;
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
    public void showInterstitial(Activity activity) {
        if(activity == null) {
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

        // shown is set before the SDK call, so a call that throws still counts as shown.
        shown = true;
        // Sound is the inverse of muted; for example, muted true builds a config with video sound
        // disabled.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(!muted).build();
        getAdapterAdInfo().showInterstitialAd(activity, config);
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        setAdapterAdInfo(null);
    }
}
