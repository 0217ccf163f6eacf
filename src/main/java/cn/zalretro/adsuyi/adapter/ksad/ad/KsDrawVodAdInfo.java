/*
 * Adapts a KsDrawAd to the draw-video ad interface. Attaching an ad registers this object as its
 * interaction listener, and getMediaView hands the ad's own draw view to the caller. The resulting
 * show and click callbacks go to the ADSuyiDrawVodAdListener, and playback callbacks go to a
 * separate ADSuyiDrawVodVideoListener. releaseAdapter clears the video listener, the ad and the
 * size.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiDrawVodAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.kwad.sdk.api.KsDrawAd;

/**
 * 快手 Draw 视频广告
 */
public class KsDrawVodAdInfo extends KsBaseAdInfo<ADSuyiDrawVodAdListener, KsDrawAd>
                                    implements ADSuyiDrawVodAdInfo, KsDrawAd.AdInteractionListener {

    private ADSuyiAdSize adSize;
    private ADSuyiDrawVodVideoListener videoListener;

    public KsDrawVodAdInfo(String positionId, ADSuyiAdSize adSize) {
        super(positionId);
        this.adSize = adSize;
    }

    /**
     * Every non-null ad gets this object as its listener when attached. Passing null only detaches
     * the ad and registers nothing.
     */
    @Override
    public void setAdapterAdInfo(KsDrawAd adapterAdInfo) {
        super.setAdapterAdInfo(adapterAdInfo);
        if(getAdapterAdInfo() != null) {
            getAdapterAdInfo().setAdInteractionListener(this);
        }
    }

    @Override
    public View getMediaView(ViewGroup container) {
        ADSuyiViewUtil.releaseClickTouchListener(container);
        if(getAdapterAdInfo() != null) {
            View view = getAdapterAdInfo().getDrawView(container.getContext());

            // The configured size is applied only when the draw view has no layout params yet, so
            // params already on the view win. For example, an adSize of 1080x1920 is set on a bare
            // view but ignored otherwise.
            if(view != null && adSize != null  && view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(adSize.getWidth(), adSize.getHeight()));
            }
            return view;
        }

        // Returns null when no ad is attached, as after releaseAdapter.
        return null;
    }

    @Override
    public void render(ViewGroup container) {
        ADSuyiViewUtil.releaseClickTouchListener(container);
    }

    @Override
    public void setVideoListener(ADSuyiDrawVodVideoListener listener) {
        // A listener set before an ad is attached is discarded, not kept for later.
        if(getAdapterAdInfo() != null) {
            this.videoListener = listener;
        }
    }

    @Override
    public void onAdShow() {
        if(getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdClicked() {
        if(getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onVideoPlayStart() {
        if(videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    @Override
    public void onVideoPlayPause() {
        if(videoListener != null) {
            videoListener.onVideoPause(this);
        }
    }

    /**
     * Resume is not reported. Only start, pause, end and error reach the video listener.
     */
    @Override
    public void onVideoPlayResume() {

    }

    @Override
    public void onVideoPlayEnd() {
        if(videoListener != null) {
            videoListener.onVideoComplete(this);
        }
    }

    @Override
    public void onVideoPlayError() {
        if(videoListener != null) {
            // The SDK error callback has no parameters, so a fixed code of -1 with a generic
            // message is reported.
            videoListener.onVideoError(this, new ADSuyiError(-1, "未知异常"));
        }
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        this.videoListener = null;
        // Detaching through setAdapterAdInfo(null) skips the listener registration, because the ad
        // is then null.
        setAdapterAdInfo(null);
        adSize = null;
    }
}
