/*
 * When the secondary filter completes, it marks the parallel filter finished, requests ads from
 * the pending sources, and then resets the parallel state.
 */
package cn.zalretro.adsuyi.loader;

import cn.zalretro.adsuyi.bid.filter.FilterResultListener;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 二次筛选后，发起请求的回调
 */
class FilterResultCallback implements FilterResultListener {
    final AdCallbacks adLoader;

    FilterResultCallback(AdCallbacks adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void onFilterComplete() {
        adLoader.parallelFilter.finish();
        ADSuyiLogUtil.ti("ADSSPParallel","并发请求结果已返回，过滤结果发起发起请求");
        adLoader.requestAd(adLoader.pendingAdSources);
        // The reset happens only after the request has been started.
        adLoader.resetParallelState();
    }
}
