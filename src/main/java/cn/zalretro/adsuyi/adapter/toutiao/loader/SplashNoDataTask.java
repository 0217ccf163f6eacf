/*
 * Main-thread task for an empty splash result: reports -20110 with its fixed message to an
 * attached controller as AdLoadError, or through onAdFailed without one.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.adapter.toutiao.control.AdLoadError;

class SplashNoDataTask implements Runnable {
    final SplashAdapter adapter;

    SplashNoDataTask(SplashAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        if (this.adapter.adController != null) {
            this.adapter.adController.onError(new AdLoadError(-20110, "返回的广告数据为空"));
        } else {
            this.adapter.onAdFailed(-20110, "返回的广告数据为空");
        }
    }
}
