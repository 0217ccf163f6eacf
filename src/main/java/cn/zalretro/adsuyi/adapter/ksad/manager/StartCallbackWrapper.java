/*
 * Wraps a splash start callback. On success it first sets the manager's sdkInited, so later
 * setSplashStartCallback calls answer at once, then forwards. On failure it only forwards. A null
 * callback is skipped.
 */
package cn.zalretro.adsuyi.adapter.ksad.manager;

import com.kwad.sdk.api.KsInitCallback;

class StartCallbackWrapper implements KsInitCallback {

    final KsadInitManager manager;
    final KsInitCallback callback;

    StartCallbackWrapper(KsadInitManager manager, KsInitCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String msg) {
        if(callback != null){
            callback.onFail(code,msg);
        }
    }

    @Override
    public void onSuccess() {
        manager.sdkInited = true;
        if(callback!=null){
            callback.onSuccess();
        }
    }
}
