/*
 * Adapts the SDK's UnifiedInterstitialAD, in full-screen mode, to the BaseFullBridge lifecycle.
 * toLoadAd builds a new ad object whose listener turns SDK callbacks into the bridge's load,
 * impression, click, close and failure calls, then requests a full-screen ad. The one
 * unifiedInterstitialAD field is shared by every other method: bid reports, price, usability and
 * request id all read it, and destroyAd clears it. Bid notices are built by GDTInitAdapter's
 * static helpers, so a load has to come first or the bid and price calls take their error
 * branches.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseFullBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTFullAdapter extends BaseFullBridge {
    private UnifiedInterstitialAD unifiedInterstitialAD;

    private static final String TAG = "GDTFullAdapter";
    private static final String ADVERTISERS = "guangdiantong";
    private static final String FRONT = "GDT";


    /**
     * Binds the ad to the bridge's current activity and position id; the listener calls back into
     * this adapter, so every SDK event is reported through this bridge instance.
     */
    private void setListener() {
        unifiedInterstitialAD = new UnifiedInterstitialAD(getActivity(), getPosId(),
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
                        // onNoAD can arrive before or after a successful load, so isLoadSuccess
                        // decides whether the error counts as a show failure or a load failure.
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
                        // Render failure carries no SDK error, so the fixed code 70028 is reported
                        // as a show failure.
                        doAdShowFail(70028 + "", "广点通全屏广告渲染失败");
                    }
                });
    }

    @Override
    public void bidFail(WinAdData topAdData, boolean isBidFilter) {
        // The loss map holds the winner's price, the loss reason and an adnId; when no ad object
        // exists only an error log with code 70017 is sent, and doBidFail is not called.
        Map<String, Object> extraInfo = GDTInitAdapter.getBidFailExtraInfo(isBidFilter, topAdData);
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.sendLossNotification(extraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(extraInfo));
            LogUtilsBridge.w(TAG, "广点通全屏竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通全屏竞败上报调用失败");
            requestErrorLogUpLoad(70017 + "",  " unifiedInterstitialAD=" + unifiedInterstitialAD, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData adData) {
        if (unifiedInterstitialAD != null) {
            // The win notice carries this ad's price and a second price derived from it; the same
            // map is turned into JSON for doBidSuccess, so the bridge records what the SDK was
            // sent.
            HashMap<String, Object> extraInfo = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            unifiedInterstitialAD.sendWinNotification(extraInfo);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(extraInfo));
            LogUtilsBridge.w(TAG, "广点通全屏竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通全屏竞胜上报调用失败");
            requestErrorLogUpLoad(70017 + "",  " unifiedInterstitialAD=" + unifiedInterstitialAD, getErrorTypeOther());
        }
    }


    @Override
    public void destroyAd() {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
            // Nulling the field makes isUsable return false and sends later bid and price calls to
            // their error branches.
            unifiedInterstitialAD = null;
        }
    }

    @Override
    public void toLoadAd() {
        setListener();
        unifiedInterstitialAD.loadFullScreenAD();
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
            requestErrorLogUpLoad(70043 + "", "价格获取异常，广告对象为空");
            // Without an ad object a 70043 error is logged and the bridge's default price is
            // returned instead of throwing.
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        unifiedInterstitialAD.showFullScreenAD(activity);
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
            // Any exception here, such as a null ad or map, is caught and its text returned as the
            // id; if the map has no request_id key the method returns null.
            Map data = unifiedInterstitialAD.getExtraInfo();
            adId = (String) data.get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点通全屏广告唯一id=" + adId);
            return adId;
        } catch (Exception e) {
            return e.toString();
        }
    }


}
