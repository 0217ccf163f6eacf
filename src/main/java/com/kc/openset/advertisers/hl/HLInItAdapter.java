/*
 * Starts the Hailiang SDK with a configuration that carries HLController for device data, then
 * reports success to the base class. Static helpers parse an error code from an SDK error string
 * and build the JSON extra info that HLBannerAdapter sends with its bid results.
 */
package com.kc.openset.advertisers.hl;

import android.text.TextUtils;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.QMConfig;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HLInItAdapter extends BaseInit {

    private static final String TAG = "HLInItAdapter";

    @Override
    public void init(String bidTokenMode, String debugMode) {
        // Success is reported right after init returns, without waiting for any SDK callback.
        QMConfig config = new QMConfig.Builder().customControl(new HLController()).build(ContextUtils.getContext());
        AiClkAdManager.getInstance().init(config);
        initSuccess(HLConfig.ADVERTISERS);
        LogUtilsBridge.d(TAG, "海量初始化成功 " + getCurrentVersion());
    }

    @Override
    public String getCurrentVersion() {
        return AiClkAdManager.getSdkVersion();
    }

    /**
     * 获取海量的错误码
     */
    public static String getErrorCode(String errorStr) {
        // For example, {"err_code":5} gives "5", and JSON without the key gives "0" because optInt
        // defaults to 0; an empty or null string, or text that is not JSON, gives "".
        String message;
        try {
            if (!TextUtils.isEmpty(errorStr)) {
                JSONObject object = new JSONObject(errorStr);
                int errCode = object.optInt("err_code");
                message = String.valueOf(errCode);
            } else {
                message = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "";
        }

        return message;
    }

    /**
     * For example, a price of 95 gives {"secondPrice":95}.
     */
    public static String getBidSuccessExtraInfo(int price) {
        JSONObject object = new JSONObject();
        try {
            object.put("secondPrice", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Writes the winning price, the status string under "reason" and the winner under "winBidder",
     * matching the values HLBannerAdapter passes to lossNotice.
     */
    public static String getBidFailExtraInfo(int winPrice, String status, String winSupply) {
        JSONObject object = new JSONObject();
        try {
            object.put("winPrice", winPrice);
            object.put("reason", status);
            object.put("winBidder", winSupply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
