/*
 * Main-thread task that reports a banner click to the listener, skipping it when the listener is
 * gone or no ad info was built yet.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

class BannerClickTask implements Runnable {
    final BannerAdapter adapter;

    BannerClickTask(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        if (this.adapter.getAdListener() != null && this.adapter.adInfo != null) {
            ((ADSuyiBannerAdListener) this.adapter.getAdListener()).onAdClick(this.adapter.adInfo);
        }
    }
}
