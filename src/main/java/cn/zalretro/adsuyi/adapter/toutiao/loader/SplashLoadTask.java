/*
 * Main-thread task, posted by showAd, that wires the loaded express splash into its container and
 * announces it.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashAdInfo;

class SplashLoadTask implements Runnable {
    final SplashAdapter adapter;

    SplashLoadTask(SplashAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        // A missing ad or container fails with code -1 and a fixed message before anything is
        // built.
        if (this.adapter.expressAd == null) {
            this.adapter.onAdFailed(-1, "广告对象不存在");
        } else if (this.adapter.container == null) {
            this.adapter.onAdFailed(-1, "广告容器异常");
        } else {
            this.adapter.container.setSplashAdListener(this.adapter.getAdListener());
            this.adapter.adInfo = new SplashAdInfo(this.adapter.getPlatformPosId());
            this.adapter.adInfo.setAdListener(this.adapter.getAdListener());
            this.adapter.adInfo.setAdapterAdInfo(this.adapter.expressAd);
            if (this.adapter.getAdListener() != null) {
                ((ADSuyiSplashAdListener) this.adapter.getAdListener()).onAdReceive(this.adapter.adInfo);
            }

            // Binding after onAdReceive means the dislike callback finds adInfo set when it
            // reports a close.
            this.adapter.bindDislike();
        }
    }
}
