/*
 * Takes the SDK's init result, logs it, and records it through ADSuyiIniter.setInited: true on
 * success, false on failure.
 */
package cn.zalretro.adsuyi.adapter.ksad.manager;

import cn.zalretro.adsuyi.adapter.ksad.ADSuyiIniter;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import com.kwad.sdk.api.KsInitCallback;

class SdkInitCallback implements KsInitCallback {

    final KsadInitManager manager;

    SdkInitCallback(KsadInitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(int code, String msg) {
        ADSuyiLogUtil.d("ksadadapter init fail code: " + code + " msg: " + msg);
        ADSuyiIniter.setInited(false);
    }

    @Override
    public void onSuccess() {
        ADSuyiLogUtil.d("ksadadapter init success");
        ADSuyiIniter.setInited(true);
    }
}
