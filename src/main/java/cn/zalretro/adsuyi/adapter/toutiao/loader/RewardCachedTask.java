/*
 * Main-thread task that reports the cached video once, only after adInfo exists; if the info is
 * built later, RewardAdReadyTask delivers the event instead.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class RewardCachedTask implements Runnable {
    final RewardVodAdapter adapter;

    RewardCachedTask(RewardVodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (this.adapter.getAdListener() != null && this.adapter.adInfo != null
                && !this.adapter.videoCacheDelivered) {
            this.adapter.videoCacheDelivered = true;
            this.adapter.getAdListener().onVideoCache(this.adapter.adInfo);
        }
    }
}
