/*
 * Main-thread task that passes the stored expressAd to an attached controller, or calls showAd to
 * present it when none is attached.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class SplashReceiveTask implements Runnable {
    final SplashAdapter adapter;

    SplashReceiveTask(SplashAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        if (this.adapter.adController != null) {
            this.adapter.adController.onLoaded(this.adapter.expressAd);
        } else {
            this.adapter.showAd();
        }
    }
}
