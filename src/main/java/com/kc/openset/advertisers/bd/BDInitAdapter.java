/*
 * Starts the baidu ad SDK and offers static helpers. init() marks the channel as starting, stores
 * the given id in the shared static bdAppKey, pushes privacy permissions from the global config,
 * then builds and starts a BDAdConfig. The SDK answers through a listener that reports success or
 * failure back to BaseInit under the same channel key. The helpers map network names to numbers,
 * turn a map into JSON text and classify an error message as a timeout.
 */
package com.kc.openset.advertisers.bd;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度广告
 *
 */
public class BDInitAdapter extends BaseInit {
    private static final String TAG = "BDInitAdapter";
    private static String bdAppKey;

    // 广告渠道名称对应的ADN编号
    public static int getADNID(String actualMediaName) {
        // Maps a network name to its number. For example, "tanx" gives 6, "baidu" gives 9, and any
        // unlisted name falls to 10. A null name throws NullPointerException, as any switch on a
        // String does.
        switch (actualMediaName) {
            case "gromore":
                return 1;
            case ("guangdiantong"):
                return 2;
            case ("kuaishou"):
                return 3;
            case ("sigmob"):
                return 4;
            case ("tanx"):
                return 6;
            case ("baidu"):
                return 9;
            default:
                return 10;
        }
    }

    public static String getBdAppKey() {
        return bdAppKey;
    }

    public static void setBdAppKey(String key) {
        BDInitAdapter.bdAppKey = key;
    }

    /**
     * Copies each entry into a JSON object and returns its text. An entry that JSONObject.put
     * rejects, such as a NaN double, is printed and skipped, and the other entries are kept. An
     * empty map yields "{}".
     */
    public static String getBidExtraInfo(Map<String, Object> data) {
        JSONObject jsonObject = new JSONObject();
        for (String key : data.keySet()) {
            try {
                jsonObject.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static boolean isTimeout(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return false;
        }
        // A null or empty message is never a timeout. Otherwise the exact code "1040003", or any
        // message containing "超时" (timeout), such as "请求超时", counts as one.
        return Objects.equals(errorMsg,"1040003") || errorMsg.contains("超时");
    }
    /**
     * Device id and OAID follow the upload-device-id setting, the app list has its own setting,
     * and location, storage and device info follow the system-permission setting.
     */
    private void setPermissionSwitch() {
        //是否允许sdk获取设备号
        MobadsPermissionSettings.setPermissionReadDeviceID(GlobalConfigBridge.isUploadDeviceId());
        //是否允许sdk获取已经安装的应用信息
        MobadsPermissionSettings.setPermissionAppList(GlobalConfigBridge.isUploadAppList());
        //是否允许sdk 访问位置信息
        MobadsPermissionSettings.setPermissionLocation(GlobalConfigBridge.isOpenSysPermission());
        //是否允许sdk访问本地存储权限
        MobadsPermissionSettings.setPermissionStorage(GlobalConfigBridge.isOpenSysPermission());
        //是否允许sdk读取设备的OAID
        MobadsPermissionSettings.setPermissionOAID(GlobalConfigBridge.isUploadDeviceId());
        //是否允许sdk读取传感器等设备信息
        MobadsPermissionSettings.setPermissionDeviceInfo(GlobalConfigBridge.isOpenSysPermission());
    }
    public static void setPermissionSwitch(boolean isOpenPermissionSwitch) {
        //是否允许sdk获取设备号
        MobadsPermissionSettings.setPermissionReadDeviceID(isOpenPermissionSwitch);
        //是否允许sdk 访问位置信息
        MobadsPermissionSettings.setPermissionLocation(isOpenPermissionSwitch);
        //是否允许sdk访问本地存储权限
        MobadsPermissionSettings.setPermissionStorage(isOpenPermissionSwitch);
        //是否允许sdk读取设备的OAID
        MobadsPermissionSettings.setPermissionOAID(isOpenPermissionSwitch);
        //是否允许sdk读取传感器等设备信息
        MobadsPermissionSettings.setPermissionDeviceInfo(isOpenPermissionSwitch);
    }

    @Override
    public void init(String appId, String appKey) {
        // Runs first so the channel is already marked as starting before the SDK can call success
        // or fail.
        startInit(BDConfig.ADVERTISERS);
        setBdAppKey(appId);
        // Permissions are set before the config is built and started, so the SDK already has them
        // when it starts.
        setPermissionSwitch();
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppsid(appId)
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .setDebug(false)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        initSuccess(BDConfig.ADVERTISERS);
                        LogUtilsBridge.d(TAG, BDConfig.ADVERTISERS_NAME + "初始化成功 " + getCurrentVersion());
                    }

                    @Override
                    public void fail() {
                        initFail(BDConfig.ADVERTISERS);
                        LogUtilsBridge.d(TAG, BDConfig.ADVERTISERS_NAME + "广告初始化失败");
                    }
                })
                .build(ContextUtils.getContext());
        // Nothing is reported here; the outcome arrives only through the listener's success or
        // fail callback.
        bdAdConfig.init();
    }

    @Override
    public String getCurrentVersion() {
        return AdSettings.getSDKVersion();
    }
}
