/*
 * Adapts a KsFullScreenVideoAd. Attaching an ad registers this object for its full-screen
 * callbacks, and showFullScreenVod plays the ad once in the given activity with the orientation
 * chosen at construction. Page dismiss, play start, play end, play errors and clicks are relayed
 * to the ADSuyiFullScreenVodAdListener as close, expose, complete, error and click.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiFullScreenVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsFullScreenVodAdInfo extends KsBaseAdInfo<ADSuyiFullScreenVodAdListener, KsFullScreenVideoAd> implements ADSuyiFullScreenVodAdInfo, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private boolean landscape;
    private boolean shown;

    public KsFullScreenVodAdInfo(String positionId, boolean landscape) {
        super(positionId);
        this.landscape = landscape;
    }

    @Override
    public void setAdapterAdInfo(KsFullScreenVideoAd adapterAdInfo) {
        super.setAdapterAdInfo(adapterAdInfo);

        if(getAdapterAdInfo() != null) {
            getAdapterAdInfo().setFullScreenVideoAdInteractionListener(this);
        }
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    /**
     * Ready only when an ad is attached and the SDK reports it enabled; otherwise
     * showFullScreenVod returns without playing.
     */
    @Override
    public boolean isReady() {
        return getAdapterAdInfo() != null && getAdapterAdInfo().isAdEnable();
    }

    @Override
    public void onPageDismiss() {
        if(getAdListener() != null) {
            getAdListener().onAdClose(this);
        }
    }

    /**
     * Exposure is reported when playback starts, as no separate show callback is used.
     */
    @Override
    public void onVideoPlayStart() {
        if(getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if(getAdListener() != null) {
            getAdListener().onVideoComplete(this);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if(getAdListener() != null) {
            // The SDK code becomes the error code and the extra value goes into the message. For
            // example, code 1 with extra 2 gives the message "extraCode : 2".
            getAdListener().onVideoError(this, new ADSuyiError(code, "extraCode : " + extra));
        }
    }

    /**
     * Skips are not forwarded to the listener.
     */
    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onAdClicked() {
        if(getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void showFullScreenVod(Activity activity) {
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

        // The landscape flag from the constructor sets the orientation for this playback.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(landscape).build();
        getAdapterAdInfo().showFullScreenVideoAd(activity, config);
        // shown is set only after the SDK call returns, so an exception from that call leaves the
        // ad showable.
        shown = true;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        setAdapterAdInfo(null);
    }
}
