/*
 * Initialization step for one ad source. When the inherited init task completes, it passes the
 * config, ad id and value to the host's postBid, the step after init.
 */
package cn.zalretro.adsuyi.loader;

import cn.zalretro.adsuyi.internal.step.InitTask;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 初始化完成
 */
class InitCompleteCallback extends InitTask {
    final AdLoaderHost host;

    InitCompleteCallback(AdLoaderHost host, AdSourceConfig adSourceConfig, String adId, int value) {
        super(adSourceConfig, adId, value);
        this.host = host;
    }

    @Override
    public void onInitComplete(AdSourceConfig adSourceConfig, String adId, int value) {
        ADSuyiLogUtil.d("初始化已完成...");
        host.postBid(adSourceConfig,adId,value);
    }
}
