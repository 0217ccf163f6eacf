/*
 * Main-thread task for a loaded reward video: it hands the ad to an attached controller, or with
 * none calls showAd to build and announce the ad info directly.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardReceiveTask implements Runnable {
    final RewardVodAdapter adapter;
    final TTRewardVideoAd rewardVideoAd;

    RewardReceiveTask(RewardVodAdapter adapter, TTRewardVideoAd rewardVideoAd) {
        this.adapter = adapter;
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void run() {
        if (this.adapter.adController != null) {
            this.adapter.adController.onLoaded(rewardVideoAd);
        } else {
            this.adapter.showAd();
        }
    }
}
