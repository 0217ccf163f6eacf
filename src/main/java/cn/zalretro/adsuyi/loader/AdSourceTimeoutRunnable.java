/*
 * Runs when one ad source takes too long. Unless callbacks have already ended, it releases that
 * source's loader and reports a source failure with code -20122, including the source and total
 * timeout lengths.
 */
package cn.zalretro.adsuyi.loader;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 单个广告源广告获取超时回调
 */
class AdSourceTimeoutRunnable implements Runnable {
    final AdCallbacks adLoader;

    AdSourceTimeoutRunnable(AdCallbacks adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void run() {
        ADSuyiLogUtil.d("adSourceTimeoutRunnable code : " + this.hashCode());
        if(adLoader.isCallbackFinished()){//广告回调已经终止
            return;
        }
        // The source loader is released before onAdSourceFailed runs, so it is already torn down
        // when the failure is handled.
        if(adLoader.adSourceLoader != null){
            adLoader.adSourceLoader.release();
        }
        if(adLoader.currentPosId != null){
            String msg = "广告源获取广告超时";
            // If formatting throws, the plain fallback message set above is kept.
            try {
                msg = String.format("广告源获取广告超时,当前广告源超时时长：%1$dms,广告位总超时时长：%2$dms", adLoader.adSourceTimeout, adLoader.totalTimeout);
            } catch (Exception ignored) {
            }
            //广告源错误回调
            adLoader.onAdSourceFailed(ADSuyiError.createErrorDesc(
                    adLoader.currentPosId.getPlatform(),
                    adLoader.currentPosId.getPlatformPosId(),
                    -20122,
                    msg
            ));
        }
    }
}
