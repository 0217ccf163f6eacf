/*
 * Main-thread task that gives the loaded splashAd to an attached controller, or calls showAd when
 * no controller is attached.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class SplashImplShowTask implements Runnable {
    final SplashImplAdapter adapter;

    SplashImplShowTask(SplashImplAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (this.adapter.adController != null) {
            this.adapter.adController.onLoaded(adapter.splashAd);
        } else {
            this.adapter.showAd();
        }
    }
}
