/*
 * Adapts the SDK's UnifiedInterstitialAD as a regular interstitial for BaseInterstitialBridge,
 * loading with loadAD and showing with show(activity). toLoadAd stores a new ad object whose
 * listener maps SDK events to the bridge's load, impression, click, close and failure calls. Bid
 * reports, price, usability and request id all read that one field and take error branches while
 * it is null, and destroyAd releases it and clears it. Loss and win notices come from
 * GDTInitAdapter's static helpers and are also sent to the bridge as JSON.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTInterstitialAdapter extends BaseInterstitialBridge {
    private UnifiedInterstitialAD unifiedInterstitialAD;

    private static final String TAG = "GDTInterstitialAdapter";
    private static final String ADVERTISERS = "guangdiantong";
    private static final String FRONT = "GDT";

    /**
     * Only builds and returns the ad with its listener; nothing changes on the adapter until
     * toLoadAd stores the result in the field.
     */
    private UnifiedInterstitialAD createAndSetAdAllListener() {
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(getActivity(), getPosId(),
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        doAdLoadSuccess();
                    }

                    @Override
                    public void onVideoCached() {
                        LogUtilsBridge.writeD(TAG, "onVideoCached");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // The same callback reports errors before and after loading, so
                        // isLoadSuccess picks a show failure or a load failure.
                        if (isLoadSuccess()) {
                            doAdShowFail(error.getErrorCode() + "", error.getErrorMsg());
                        } else {
                            doAdLoadFailed(error.getErrorCode() + "", error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADOpened() {
                        LogUtilsBridge.writeD(TAG, "onADOpened");
                    }

                    @Override
                    public void onADExposure() {
                        doAdImp();
                    }

                    @Override
                    public void onADClicked() {
                        doAdClick();
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtilsBridge.writeD(TAG, "onADLeftApplication");
                    }

                    @Override
                    public void onADClosed() {
                        doAdClose();
                    }

                    @Override
                    public void onRenderSuccess() {
                        LogUtilsBridge.writeD(TAG, "onRenderSuccess");
                    }

                    @Override
                    public void onRenderFail() {
                        // With no SDK error to pass on, the fixed code 70028 is reported as a show
                        // failure.
                        doAdShowFail(70028 + "",
                                "广点通插屏广告渲染失败");
                    }
                });
        return unifiedInterstitialAD;
    }

    @Override
    public void bidFail(WinAdData topAdData, boolean isBidFilter) {
        // The loss map is built from the winning ad before the null check; with no ad object only
        // a 70017 error log is sent and the bridge gets no doBidFail.
        Map<String, Object> extraInfo = GDTInitAdapter.getBidFailExtraInfo(isBidFilter, topAdData);
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.sendLossNotification(extraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(extraInfo));
            LogUtilsBridge.w(TAG, "广点通banner竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通banner竞败上报调用失败");
            // The field is null on this branch, so the logged text always ends in =null.
            requestErrorLogUpLoad(70017 + "", " unifiedInterstitialAD" +
                    "=" + unifiedInterstitialAD, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData adData) {
        if (unifiedInterstitialAD != null) {
            // The expected cost is this ad's price, and the highest loss price is derived from it;
            // the same map is sent to the SDK and, as JSON, to doBidSuccess.
            HashMap<String, Object> extraInfo = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            unifiedInterstitialAD.sendWinNotification(extraInfo);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(extraInfo));
            LogUtilsBridge.w(TAG, "广点通插屏竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通插屏竞胜上报调用失败");
            requestErrorLogUpLoad(70017 + "", " unifiedInterstitialAD" +
                    "=" + unifiedInterstitialAD, getErrorTypeOther());
        }
    }


    @Override
    public void destroyAd() {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
            // Clearing the field makes isUsable false and routes later bid and price calls to
            // their error branches.
            unifiedInterstitialAD = null;
        }
    }

    @Override
    public void toLoadAd() {
        // The field is assigned before loadAD, so callbacks and later bid or price calls find the
        // new ad.
        unifiedInterstitialAD = createAndSetAdAllListener();
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public boolean isUsable() {
        // Returns false before a load or after destroyAd; otherwise the SDK's isValid decides.
        return unifiedInterstitialAD == null ? false : unifiedInterstitialAD.isValid();
    }

    @Override
    public int getEcpm() {
        if (unifiedInterstitialAD != null) {
            return unifiedInterstitialAD.getECPM();
        } else {
            requestErrorLogUpLoad(70043 + "",
                    "价格获取异常，广告对象为空");
            // With no ad object a 70043 error is logged and the bridge's default price is
            // returned.
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        // Shows on the activity passed in, which can differ from the one the ad was created with.
        unifiedInterstitialAD.show(activity);
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getParentAdId() {
        try {
            String adId = "";
            Map data = unifiedInterstitialAD.getExtraInfo();
            // Exceptions, such as a null ad or map, are caught and their text returned as the id;
            // a missing request_id key makes the result null.
            adId = (String) data.get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点通插屏广告唯一id=" + adId);
            return adId;
        } catch (Exception e) {
            return e.toString();
        }
    }


}
