/*
 * Receives the notice dialog's dismiss events for a KsInnerNoticeAdInfo. An automatic dismiss
 * reports onAdClose, and a manual one reports onAdSkip then onAdClose. Both then call
 * dismissDialog, which closes the dialog and drops its reference.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener2;

class NoticeDismissListener implements ADSuyiNoticeListener2 {
    final KsInnerNoticeAdInfo adInfo;

    NoticeDismissListener(KsInnerNoticeAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAutoDismiss() {
        if(adInfo.getAdListener() != null) {
            adInfo.getAdListener().onAdClose(adInfo);
        }
        adInfo.dismissDialog();
    }

    @Override
    public void onManuallyDismiss() {
        if(adInfo.getAdListener() != null) {
            adInfo.getAdListener().onAdSkip(adInfo);
            adInfo.getAdListener().onAdClose(adInfo);
        }
        adInfo.dismissDialog();
    }
}
