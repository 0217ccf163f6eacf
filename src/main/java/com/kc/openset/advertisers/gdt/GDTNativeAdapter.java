/*
 * Wraps a single GDT express native ad in the base bridge's load, show, bid and destroy lifecycle.
 * toLoadAd builds a NativeExpressAD whose listener stores the first returned view in
 * nativeExpressADView and reports load, render, exposure, click and close events through the
 * bridge's do* methods. That field is the state everything else shares: isUsable, getEcpm, the bid
 * reports and getParentAdId read it, toShowAd renders it and hands it to viewLoadToShow, and
 * destroyAd releases and clears it. A load must therefore finish before showing or bidding does
 * anything useful.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * 广点通原生信息流广告适配器。
 */
public class GDTNativeAdapter extends BaseNativeBridge {
    private static final String TAG = "GDTNativeAdapter";//日志TAG
    private static final String ADVERTISERS = "guangdiantong";//广告商
    private static final String FRONT = "GDT";//广告商前缀
    /**
     * Set only by onADLoaded and cleared by destroyAd; null means no ad is held, and the bid,
     * price and usability checks fall back on that.
     */
    private NativeExpressADView nativeExpressADView;//广点通原生信息流广告

    @Override
    public String getParentAdId() {
        // Any exception, such as a null view before loading or a missing extra-info map, is caught
        // and its text is returned in place of the request id instead of propagating.
        try {
            String requestId = (String)nativeExpressADView.getExtraInfo().get("request_id");
            LogUtilsBridge.writeD(getLogTag(),"广点信息流广告唯一id="+requestId);
            return requestId;
        }catch (Exception e){
            return e.toString();
        }
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    private NativeExpressAD createAndSetAdAllListener(){
        // FULL_WIDTH with AUTO_HEIGHT lets the SDK size the ad to the container width and its own
        // height; each SDK callback below is forwarded to the matching bridge event.
        return new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), getPosId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                //广告加载成功回调
                if(list == null || list.isEmpty()){
                    // An empty or null list is treated as a load failure even though the SDK
                    // reported success.
                    doAdLoadFailed(String.valueOf(70020),"广点通信息流广告加载成功，但是返回对象为空。list="+list);
                    return;
                }
                // Only the first view is kept, matching the single ad requested by toLoadAd.
                nativeExpressADView = list.get(0);
                doAdLoadSuccess();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView){
                //广告渲染成功回调
                LogUtilsBridge.writeD(TAG,"onRenderSuccess");
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView){
                //广告渲染失败回调
                doAdShowFail(String.valueOf(70028),"广点通信息流广告渲染失败");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                //广告曝光回调
                doAdImp(nativeExpressADView);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                //广告点击回调
                doAdClick(nativeExpressADView);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                //广告关闭回调
                doAdClose(nativeExpressADView);
            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载失败回调
                if(isLoadSuccess()){
                    doAdShowFail(String.valueOf(adError.getErrorCode()),adError.getErrorMsg());
                    return;
                }
                doAdLoadFailed(String.valueOf(adError.getErrorCode()),adError.getErrorMsg());
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                //离开应用回调
                LogUtilsBridge.writeD(TAG,"onADLeftApplication");
            }
        });
    }

    @Override
    public boolean isUsable() {
        // A loaded ad can stop being valid, so the SDK's isValid is checked as well as the null
        // case.
        return nativeExpressADView != null && nativeExpressADView.isValid();
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeout) {
        // The loss info is built from the timeout flag and the winner's data; the same map goes to
        // the SDK and, summarised by getBidSendInfo, to doBidFail.
        Map<String, Object> map = GDTInitAdapter.getBidFailExtraInfo(isTimeout,winAdData);
        if(nativeExpressADView != null) {
            nativeExpressADView.sendLossNotification(map);
            doBidFail(GDTInitAdapter.getBidSendInfo(map));
            LogUtilsBridge.w(TAG,"广点通信息流竞败上报调用成功");
        }else {
            LogUtilsBridge.w(TAG,"广点通信息流竞败上报调用失败");
            // With no ad object there is nothing to send a loss notice on, so an error log is
            // uploaded instead.
            requestErrorLogUpLoad(String.valueOf(70017)," nativeExpressADView="+nativeExpressADView, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossWinAdData) {
        if(nativeExpressADView != null) {
            // The win notice carries this adapter's own getPrice value.
            Map<String, Object> map = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            nativeExpressADView.sendWinNotification(map);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(map));
            LogUtilsBridge.w(TAG,"广点通信息流竞胜上报调用成功");
        }else {
            LogUtilsBridge.w(TAG,"广点通信息流竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017)," nativeExpressADView="+nativeExpressADView, getErrorTypeOther());
        }
    }

    @Override
    public void toLoadAd() {
        // Requests one ad; the result arrives asynchronously in the listener built above.
        createAndSetAdAllListener().loadAD(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        // render is called before viewLoadToShow; its outcome comes back through onRenderSuccess
        // or onRenderFail.
        nativeExpressADView.render();
        viewLoadToShow(nativeExpressADView);
    }

    @Override
    public void destroyAd() {
        if(nativeExpressADView != null) {
            nativeExpressADView.destroy();
            // Clearing the field makes isUsable false and sends later bid and price calls to their
            // fallback branches.
            nativeExpressADView = null;
        }
    }

    @Override
    public int getEcpm() {
        if(nativeExpressADView == null){
            requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
            // Without an ad object the base bridge's default bid price is returned instead of an
            // SDK eCPM.
            return getAdObjIsNullBidDefaultPrice();
        }
        return nativeExpressADView.getECPM();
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
    public String getAdFront() {
        return FRONT;
    }
}
