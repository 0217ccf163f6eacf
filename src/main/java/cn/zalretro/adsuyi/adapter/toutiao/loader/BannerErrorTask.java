/*
 * Main-thread task that hands the SDK's error code and message to the adapter's onAdFailed, so
 * failures are reported on the UI thread.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class BannerErrorTask implements Runnable {
    final BannerAdapter adapter;
    final int errorCode;
    final String errorMessage;

    BannerErrorTask(BannerAdapter adapter, int errorCode, String errorMsg) {
        this.adapter = adapter;
        this.errorCode = errorCode;
        this.errorMessage = errorMsg;
    }

    @Override
    public void run() {
        this.adapter.onAdFailed(this.errorCode, this.errorMessage);
    }
}
