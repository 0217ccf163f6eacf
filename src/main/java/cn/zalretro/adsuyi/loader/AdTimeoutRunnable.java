/*
 * Fires on the whole-request timeout. Unless callbacks have ended, it releases the ad source,
 * reports failure -20100 and then ends the request.
 */
package cn.zalretro.adsuyi.loader;

/**
 * 广告超时回调，用于通知广告上层“超时发生”
 */
class AdTimeoutRunnable implements Runnable {

    final AdCallbacks adLoader;

    AdTimeoutRunnable(AdCallbacks adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void run() {
        if(adLoader.isCallbackFinished()){//广告回调已经终止
            return;
        }
        adLoader.releaseAdSource();
        adLoader.notifyAdFailed(-20100,"获取广告超时");
        adLoader.endRequest();
    }
}
