/*
 * Main-thread task that reports a banner exposure to the listener with the adapter's current ad
 * info.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

class BannerExposeTask implements Runnable {
    final BannerAdapter adapter;

    BannerExposeTask(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        ((ADSuyiBannerAdListener) this.adapter.getAdListener()).onAdExpose(this.adapter.adInfo);
    }
}
