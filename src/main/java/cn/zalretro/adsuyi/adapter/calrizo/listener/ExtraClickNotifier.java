/*
 * Runnable that forwards a click on a splash adapter's ad to its listener, cast to
 * ADSuyiInnerNoticeAdListener, and does nothing if either is null.
 */
package cn.zalretro.adsuyi.adapter.calrizo.listener;

import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;

class ExtraClickNotifier implements Runnable {

    final CalrizoSplashAdapter adapter;

    ExtraClickNotifier(CalrizoSplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.getAdListener() == null || adapter.ad == null) return;
        ((ADSuyiInnerNoticeAdListener) adapter.getAdListener()).onAdClick(adapter.ad);
    }
}
