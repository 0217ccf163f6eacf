/*
 * Starts the SDK and holds static helpers shared by the adapters in this package. init registers
 * the id without starting, applies privacy consent, then starts the SDK and reports the result to
 * BaseInit from a callback. The helpers turn bidding outcomes into the maps that the SDK's win and
 * loss notices take, and into JSON strings for the bridge's own reports. The two privacy setters
 * map either the global config flags or one boolean onto the SDK's device-information consent.
 */
package com.kc.openset.advertisers.gdt;

import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTInitAdapter extends BaseInit {
    private static final String TAG = "GDTInitAdapter";
    public final static int TYPE_TENCENT_NO_BIDDING = 1;/**腾讯非竞价广告*/
    public final static int TYPE_OTHER_COMPANY_AD = 2;/**腾讯带单子的其他公司广告*/
    public final static int TYPE_OTHER_MINE_AD = 3;/**腾讯带单子的本公司广告*/
    public final static int TYPE_TENCENT_BIDDING = 4;/**腾讯竞胜后广告*/

    /**
     * 获取广点通的广告类型
     */
    public static int getADNID(WinAdData winAdData){
        // A winner from any other advertiser gives TYPE_OTHER_COMPANY_AD; a non-bidding win by
        // this advertiser gives TYPE_TENCENT_NO_BIDDING; a bidding win by it gives
        // TYPE_TENCENT_BIDDING. winAdData must not be null.
        if (!"guangdiantong".equals(winAdData.getAdvertisers()))
            return GDTInitAdapter.TYPE_OTHER_COMPANY_AD;
        if (!winAdData.isBidding())
            return GDTInitAdapter.TYPE_TENCENT_NO_BIDDING;
        return GDTInitAdapter.TYPE_TENCENT_BIDDING;
    }

    /*
     *获取竞败extra信息
     */
    public static Map<String, Object> getBidFailExtraInfo(boolean isBidFilter, WinAdData topBidBean) {
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("winPrice", topBidBean.getPrice());
        // lossReason is 2 when the ad was filtered out of the bid and 1 otherwise.
        extraInfo.put("lossReason", isBidFilter ? 2 : 1);
        extraInfo.put("adnId", getADNID(topBidBean));
        return extraInfo;
    }

    /*
     *将extra信息转为JSON字符串
     */
    public static String getBidSendInfo(Map<String, Object> extra) {
        JSONObject jsonObject = new JSONObject();
        // Each entry is copied unchanged, so {winPrice=500, lossReason=1, adnId=2} becomes a JSON
        // object with those three keys; a value JSONObject rejects is logged and left out. Key
        // order follows the HashMap, so it is not fixed.
        Iterator<String> it = extra.keySet().iterator();
        while(it.hasNext()){
            String i=it.next();
            try {
                jsonObject.put(i, extra.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * 获取竞胜Extra信息
     */
    public static HashMap<String, Object> getBidSuccessExtraInfo(int price) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("expectCostPrice", price);
        // highestLossPrice is derived from this ad's own price by BaseConfig.getSecondPrice, not
        // taken from another bidder.
        extraInfo.put("highestLossPrice", BaseConfig.getSecondPrice(price));
        return extraInfo;
    }

    @Override
    public String getCurrentVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public void init(String initId, String encryptAppId) {
        startInit("guangdiantong");
        // initWithoutStart runs first and consent is set next, so both are in place before start
        // is called.
        GDTAdSdk.initWithoutStart(ContextUtils.getContext(), initId);
        /**合规授权相关*/
        setPermissionByPrivacy();
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // Success or failure is reported from the SDK callback, which can come after init
                // has returned.
                initSuccess("guangdiantong");
                LogUtilsBridge.d(TAG, "广点通初始化成功 "+getCurrentVersion());
            }

            @Override
            public void onStartFailed(Exception e) {
                initFail("guangdiantong");
                LogUtilsBridge.d(TAG, "广点通初始化失败"+getCurrentVersion()+" error=" + e);
            }
        });

    }

    /**
     * 合规授权相关
     */
    private static void setPermissionByPrivacy() {
        //设置是否允许sdk 上报应用安装列表
        GlobalSetting.setEnableCollectAppInstallStatus(GlobalConfigBridge.isUploadAppList());
        //是否允许SDK使用设备相关信息
        Map<String, Boolean> piMap = new HashMap<>();
        // One config flag gates all three device identifiers together.
        piMap.put("mac_address", GlobalConfigBridge.isUploadDeviceId());
        piMap.put("android_id", GlobalConfigBridge.isUploadDeviceId());
        piMap.put("device_id", GlobalConfigBridge.isUploadDeviceId());
        GlobalSetting.setAgreeReadPrivacyInfo(piMap);
    }


    /**
     * 合规授权相关
     */
    public static void setPermissionByPrivacy(boolean b) {
        //是否允许SDK使用设备相关信息
        Map<String, Boolean> piMap = new HashMap<>();
        // Uses the same keys as the private version but sets them all from b, and leaves the
        // app-install collection setting unchanged.
        piMap.put("mac_address", b);
        piMap.put("android_id", b);
        piMap.put("device_id", b);
        GlobalSetting.setAgreeReadPrivacyInfo(piMap);
    }
}
