/*
 * Main-thread task for a reward load error: with a controller still attached the error goes to it
 * wrapped in AdLoadError, otherwise it is reported through onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.adapter.toutiao.control.AdLoadError;

class RewardErrorTask implements Runnable {
    final RewardVodAdapter adapter;
    final int errorCode;
    final String errorMessage;

    RewardErrorTask(RewardVodAdapter adapter, int errorCode, String errorMsg) {
        this.adapter = adapter;
        this.errorCode = errorCode;
        this.errorMessage = errorMsg;
    }

    @Override
    public void run() {
        if (this.adapter.adController != null) {
            this.adapter.adController.onError(new AdLoadError(this.errorCode, this.errorMessage));
        } else {
            this.adapter.onAdFailed(this.errorCode, this.errorMessage);
        }
    }

}
