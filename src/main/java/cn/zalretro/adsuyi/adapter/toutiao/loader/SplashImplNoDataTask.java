/*
 * Main-thread task reporting an empty splash result as failure -20110 through onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class SplashImplNoDataTask implements Runnable {
    final SplashImplAdapter adapter;

    SplashImplNoDataTask(SplashImplAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.onAdFailed(-20110, "返回的广告数据为空");
    }
}
