/*
 * Interaction listener for a KsNativeAdInfo. It relays the SDK's show and click callbacks to that
 * wrapper's listener as onAdExpose and onAdClick. On a click for a download-type ad it first shows
 * a toast naming the app.
 */
package cn.zalretro.adsuyi.adapter.ksad.ad;

import android.content.DialogInterface;
import android.view.View;

import cn.zalretro.adsuyi.util.ADSuyiToastUtil;

import com.kwad.sdk.api.KsNativeAd;

class NativeInteractionListener implements KsNativeAd.AdInteractionListener {

    final KsNativeAdInfo adInfo;

    NativeInteractionListener(KsNativeAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd adInfo) {
        // The parameter adInfo is the SDK ad and shadows the field; this.adInfo is the wrapper.
        // The toast fires only while its download status is still 1, as reported idle, and its
        // action type is 2.
        if(view != null && adInfo != null && 1 == this.adInfo.downloadStatus && 2 == this.adInfo.getActionType()) {
            ADSuyiToastUtil.show(view.getContext(), adInfo.getAppName() + "开始下载");
        }
        if(this.adInfo.getAdListener() != null) {
            this.adInfo.getAdListener().onAdClick(this.adInfo);
        }
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        if(adInfo.getAdListener() != null) {
            adInfo.getAdListener().onAdExpose(adInfo);
        }
    }
}
