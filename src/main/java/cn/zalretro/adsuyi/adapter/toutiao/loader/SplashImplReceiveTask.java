/*
 * Main-thread task that wraps the adapter's splashAd in a new SplashImplAdInfo, attaches the
 * listener and announces it with onAdReceive; with no listener nothing is built.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashImplAdInfo;

class SplashImplReceiveTask implements Runnable {
    final SplashImplAdapter adapter;

    SplashImplReceiveTask(SplashImplAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void run() {
        if (this.adapter.getAdListener() != null) {
            // Replaces any earlier adInfo; SplashImplCloseTask later reports the close with this
            // object.
            this.adapter.adInfo = new SplashImplAdInfo(this.adapter.getPlatformPosId());
            this.adapter.adInfo.setAdapterAdInfo(this.adapter.splashAd);
            this.adapter.adInfo.setAdListener(this.adapter.getAdListener());
            ((ADSuyiSplashAdListener) this.adapter.getAdListener()).onAdReceive(this.adapter.adInfo);
        }
    }
}
