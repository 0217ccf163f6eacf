/*
 * Main-thread task that builds the RewardAdInfo for the loaded reward video and announces it, then
 * delivers a cache event that arrived earlier. A missing ad is reported as -20110 through
 * onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.RewardAdInfo;

class RewardAdReadyTask implements Runnable {
    final RewardVodAdapter adapter;

    RewardAdReadyTask(RewardVodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (this.adapter.rewardVideoAd == null) {
            this.adapter.onAdFailed(-20110, "返回的广告数据为空");
        } else {
            // With no listener nothing is built and nothing is reported.
            if (this.adapter.getAdListener() != null) {
                this.adapter.adInfo = new RewardAdInfo(this.adapter.getPlatformPosId());
                this.adapter.adInfo.setAdapterAdInfo(this.adapter.rewardVideoAd);
                this.adapter.adInfo.setAdListener(this.adapter.getAdListener());
                ((ADSuyiRewardVodAdListener) this.adapter.getAdListener()).onAdReceive(this.adapter.adInfo);
                // A video cached before this point was not delivered by the cached task
                if (this.adapter.videoCached && !this.adapter.videoCacheDelivered) {
                    // Setting the flag first keeps RewardCachedTask from reporting the same cache
                    // a second time.
                    this.adapter.videoCacheDelivered = true;
                    this.adapter.getAdListener().onVideoCache(this.adapter.adInfo);
                }
            }
        }

    }
}
