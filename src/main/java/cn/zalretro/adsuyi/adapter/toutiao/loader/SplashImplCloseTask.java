/*
 * Main-thread task for a splash close that may carry an SDK error, which goes to the controller
 * while one is attached.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.control.AdLoadError;

import com.bytedance.sdk.openadsdk.CSJAdError;

class SplashImplCloseTask implements Runnable {
    final SplashImplAdapter adapter;
    final CSJAdError csjError;

    SplashImplCloseTask(SplashImplAdapter adapter, CSJAdError error) {
        this.adapter = adapter;
        this.csjError = error;
    }

    @Override
    public void run() {
        // With a controller and an error the task returns before any close is reported; without a
        // controller the error is reported and onAdClose still follows when ad info exists.
        if(this.adapter.adController != null && this.csjError != null) {
            this.adapter.adController.onError(new AdLoadError(csjError.getCode(), csjError.getMsg()));
            return;
        }else if(this.csjError != null) {
            this.adapter.onAdFailed(csjError.getCode(), csjError.getMsg());
        }
        if(this.adapter.adInfo != null && this.adapter.getAdListener() != null) {
            ((ADSuyiSplashAdListener) this.adapter.getAdListener()).onAdClose(this.adapter.adInfo);
        }
    }
}
