/*
 * Runnable that delivers a splash adapter's loaded ad to its listener, first as received and then
 * as ready in that order, and does nothing if the listener or ad is null.
 */
package cn.zalretro.adsuyi.adapter.calrizo.listener;

import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;

class ReceiveNotifier implements Runnable {

    final CalrizoSplashAdapter adapter;

    ReceiveNotifier(CalrizoSplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.getAdListener() == null || adapter.ad == null) return;
        ((ADSuyiInnerNoticeAdListener) adapter.getAdListener()).onAdReceive(adapter.ad);
        adapter.getAdListener().onAdReady(adapter.ad);
    }
}
