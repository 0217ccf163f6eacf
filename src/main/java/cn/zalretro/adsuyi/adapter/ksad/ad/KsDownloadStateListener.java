/*
 * Maps the SDK's app download callbacks onto the downloadStatus field of a KsNativeAdInfo. Idle
 * sets 1, progress sets 2, finished sets 3 and installed sets 4. Download start and failure leave
 * the value unchanged.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import com.kwad.sdk.api.KsAppDownloadListener;

class KsDownloadStateListener implements KsAppDownloadListener {

    final KsNativeAdInfo adInfo;

    KsDownloadStateListener(KsNativeAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onIdle() {
        adInfo.downloadStatus = 1;
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onProgressUpdate(int progress) {
        adInfo.downloadStatus = 2;
    }

    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onDownloadFinished() {
        adInfo.downloadStatus = 3;
    }

    @Override
    public void onInstalled() {
        adInfo.downloadStatus = 4;
    }
}
