/*
 * Handles the result of third-party bidding. On completion it posts the loader's next-load
 * runnable to its handler if both exist. When every bidder failed, it reports -20115 and ends the
 * request.
 */
package cn.zalretro.adsuyi.loader;

import cn.zalretro.adsuyi.internal.bidding.parallel.callback.ParallelBidListener;

/**
 * 三方广告位竞价结果回调
 */
class ParallelResultCallback implements ParallelBidListener {
    final AdCallbacks adLoader;

    ParallelResultCallback(AdCallbacks adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void onBidComplete() {
        if(adLoader.handler != null && adLoader.nextLoadRunnable != null){
            adLoader.handler.post(adLoader.nextLoadRunnable);
        }
    }

    @Override
    public void onBidAllFailed() {
        adLoader.notifyAdFailed(-20115, "所有三方竞价广告位均没有获取到广告");
        adLoader.endRequest();
    }
}
