/*
 * Initializes the Tanx SDK and formats its bidding results for reporting. init marks the vendor's
 * initialization as started and builds a TanxConfig from the app name, the given credentials and
 * the global device-id and OAID settings. It then reports success or failure to BaseInit from the
 * SDK's callback. getBidExtraInfo turns a TanxBiddingInfo into a JSON string.
 */
package com.kc.openset.advertisers.tanx;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.TanxSdkManager;
import com.kc.openset.ad.base.bridge.utils.AdapterBridge;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TXInitAdapter extends BaseInit {
    private static final String TAG = "TXInitAdapter";//日志TAG

    @Override
    public void init(String appId, String appKey) {
        // startInit runs before TanxSdk.init, so the start is recorded before either callback can
        // report the outcome.
        startInit(TXConfig.ADVERTISERS);
        TanxConfig config = new TanxConfig.Builder()
                .appName(AdapterBridge.getAppName(ContextUtils.getContext()))   //（必填）
                .appId(appId)         //（必填）阿里妈妈分配appId
                .appKey(appKey)     //（必填）阿里妈妈分配appKey
                .imei(GlobalConfigBridge.getIMEI())       //（可选）
                .oaid(GlobalConfigBridge.getOAID())     //（可选）
                .oaidSwitch(GlobalConfigBridge.isUploadOAID())   //（可选,传 true/false）, 不填则默认true，开启oaid
                .imeiSwitch(GlobalConfigBridge.isUploadDeviceId())//（可选,传 true/false）
                .netDebug(false)       //（可选）sdk日志开关，true：开启，false:关闭，默认关闭，不填则默认false，
                .debug(BuildConfig.DEBUG)         //是否是沙盒
                .build();

        TanxSdk.init(ContextUtils.getApplication(), config, new TanxInitListener() {
            @Override
            public void error(int errorCode, String errorMsg) {
                // Only the vendor key reaches BaseInit; the error code and message go to the log
                // alone.
                initFail(TXConfig.ADVERTISERS);
                LogUtilsBridge.e(TAG, "TanX初始化失败 errorCode=" + errorCode + " errorMessage=" + errorMsg);
            }

            @Override
            public void succ() {
                initSuccess(TXConfig.ADVERTISERS);
                LogUtilsBridge.d(TAG, "TanX初始化成功 " + getCurrentVersion());
            }
        });
    }

    @Override
    public String getCurrentVersion() {
        return TanxSdkManager.getInstance().getSDKVersion();
    }

    public static String getBidExtraInfo(TanxBiddingInfo tanxBiddingInfo) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is printed and the object built so far is still returned,
        // so later keys may be missing.
        try {
            jsonObject.put("bidResult", tanxBiddingInfo.isBidResult());
            jsonObject.put("winPrice", tanxBiddingInfo.getWinPrice());
            jsonObject.put("adPrice", tanxBiddingInfo.getAdPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
