/*
 * Adapts the SDK's reward-video load, error and cache callbacks, posting each as a task on a
 * main-thread Handler. With an AdController attached, load results and errors go to the
 * controller; without one, the receive task calls showAd, which releases any controller and posts
 * RewardAdReadyTask to build and announce the ad info. The videoCached and videoCacheDelivered
 * flags let the cache event be reported once, whichever of the cache and ready tasks runs later.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.RewardAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.control.AdController;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVodAdapter extends ToutiaoBaseAdapter<ADSuyiRewardVodAdListener> implements TTAdNative.RewardVideoAdListener {

    TTRewardVideoAd rewardVideoAd;
    RewardAdInfo adInfo;

    private Handler handler = new Handler(Looper.getMainLooper());

    volatile AdController adController;

    /**
     * Written in the SDK cache callback and read on the main thread by RewardAdReadyTask;
     * videoCacheDelivered is touched only inside tasks posted to the main looper.
     */
    volatile boolean videoCached;

    boolean videoCacheDelivered;

    public RewardVodAdapter(String platformPosId, ADSuyiRewardVodAdListener adListener, AdController adController) {
        super(platformPosId, adListener);
        this.adController = adController;
    }

    @Override
    public void onError(int i, String s) {
        if(handler != null) {
            handler.post(new RewardErrorTask(this, i, s));
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        rewardVideoAd = ad;
        if(handler != null) {
            handler.post(new RewardReceiveTask(this, ad));
        }
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        videoCached = true;
        // With a controller attached no cache task is posted; the flag alone lets
        // RewardAdReadyTask report the cache after showAd.
        if(adController == null && handler != null) {
            handler.post(new RewardCachedTask(this));
        }
    }

    @Override
    public void release() {
        super.release();
        if(adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    public void showAd() {
        if(adController != null) {
            adController.release();
            adController = null;
        }
        if(handler != null) {
            handler.post(new RewardAdReadyTask(this));
        }
    }
}
