/*
 * Turns splash dismissal events into ADSuyi callbacks on the splash adapter's current listener. An
 * automatic dismissal reports close only. A manual dismissal reports skip, then close. Each
 * handler does nothing when no listener is set.
 */
package cn.zalretro.adsuyi.adapter.calrizo.ad;

import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener2;

class NoticeListenerAdapter implements ADSuyiNoticeListener2 {

    final SplashAdapter adapter;

    NoticeListenerAdapter(SplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAutoDismiss() {
        // The listener is cast to the inner notice type, so it must implement that interface or a
        // ClassCastException is thrown.
        if (adapter.getAdListener() != null) {
            ((ADSuyiInnerNoticeAdListener) adapter.getAdListener()).onAdClose(adapter);
        }
    }

    @Override
    public void onManuallyDismiss() {
        if (adapter.getAdListener() != null) {
            ((ADSuyiInnerNoticeAdListener) adapter.getAdListener()).onAdSkip(adapter);
            ((ADSuyiInnerNoticeAdListener) adapter.getAdListener()).onAdClose(adapter);
        }
    }

}
