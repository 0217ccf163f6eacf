/*
 * Main-thread task that forwards the SDK's error code and message to an attached controller as
 * AdLoadError, or to onAdFailed when none is attached; a null error reports nothing.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.adapter.toutiao.control.AdLoadError;

import com.bytedance.sdk.openadsdk.CSJAdError;

class SplashImplErrorTask implements Runnable {
    final SplashImplAdapter adapter;
    final CSJAdError csjError;

    SplashImplErrorTask(SplashImplAdapter adapter, CSJAdError error) {
        this.adapter = adapter;
        this.csjError = error;
    }

    @Override
    public void run() {
        if(this.adapter.adController != null && this.csjError != null) {
            this.adapter.adController.onError(new AdLoadError(csjError.getCode(), csjError.getMsg()));
        }else if(this.csjError != null) {
            this.adapter.onAdFailed(csjError.getCode(), csjError.getMsg());
        }
    }
}
