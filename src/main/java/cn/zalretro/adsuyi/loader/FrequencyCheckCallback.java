/*
 * Frequency-control check step for one ad source. When the inherited check finishes, it passes the
 * same config, position and value to the host's postInit, which moves toward initialization.
 */
package cn.zalretro.adsuyi.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.internal.step.FrequencyCheckTask;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 控频校验
 */
class FrequencyCheckCallback extends FrequencyCheckTask {
    final AdLoaderHost host;

    FrequencyCheckCallback(AdLoaderHost host, AdSourceConfig adSourceConfig, ADSuyiPosId adSuyiPosId, int value) {
        super(adSourceConfig, adSuyiPosId, value);
        this.host = host;
    }

    @Override
    protected void onCheckComplete(AdSourceConfig adSourceConfig, ADSuyiPosId adSuyiPosId, int value) {
        ADSuyiLogUtil.d("控频校验完成...");
        host.postInit(adSourceConfig,adSuyiPosId,value);
    }
}
