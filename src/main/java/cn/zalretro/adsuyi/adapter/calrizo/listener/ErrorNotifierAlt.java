/*
 * Runnable that reports a Calrizo error to the splash adapter's listener as an ADSuyiError with
 * the same code and message; the listener is read when run, and a null listener or error is
 * ignored.
 */
package cn.zalretro.adsuyi.adapter.calrizo.listener;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;

import com.calrizo.ad.error.CalrizoError;

class ErrorNotifierAlt implements Runnable {

    final CalrizoSplashAdapter adapter;
    final CalrizoError error;

    ErrorNotifierAlt(CalrizoSplashAdapter adapter, CalrizoError error) {
        this.adapter = adapter;
        this.error = error;
    }


    @Override
    public void run() {
        if (adapter.getAdListener() == null || error == null) return;
        adapter.getAdListener().onAdFailed(new ADSuyiError(error.getCode(), error.getError()));
    }
}
