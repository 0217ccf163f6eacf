/*
 * Gathers device details for ad requests. Values a developer supplies through the
 * CustomDeviceInfoController win, and the rest come from Build fields, the Context configuration
 * or DeviceIdHelper. A lazily built singleton keeps each value in a field once it has been found.
 * The androidId, imei and mac getters return "" rather than null when no custom value exists. They
 * cache only non-empty results, so a later call can succeed.
 */
package cn.zalretro.adsuyi.loader2;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.config.CustomDeviceInfoController;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * @Info: 设备的信息
 * @Program: 对设备信息的采集，也对从其他方式获得的设备信息进行整合
 */

public class DeviceInfo {

    private static DeviceInfo instance;
    // SDK初始化配置信息
    private ADSuyiInitConfig initConfig;
    // 外部自定义的信息，开发者可自采该部分信息
    private CustomDeviceInfoController customController;
    // 自定义信息的内部缓存
    private String cachedImei;
    private String cachedAndroidId;
    private String cachedOaid;
    private String cachedVaid;
    private String cachedMacAddress;
    private String adsuyiId;
    private boolean initialized = false;
    private boolean reported = false;
    private boolean locked = false;
    private boolean ready = false;
    // 手机型号
    private String model;
    // 手机品牌
    private String brand;
    // 操作系统版本号
    private String osVersion;
    // 设备类型
    private String deviceType;
    private String latitude;
    private String longitude;
    private Location location;

    public DeviceInfo() {
    }

    /**
     * The null check is repeated inside the class lock so that two racing first calls build only
     * one instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 获取SDK配置
     *
     * @return 获取 SDK 的配置信息
     */
    private ADSuyiInitConfig getConfig2() {
        // Cached once it is non-null, so ADSuyiSdk is asked again until a config exists.
        if (initConfig == null) {
            initConfig = ADSuyiSdk.getInstance().getConfig();
        }
        return initConfig;
    }

    /**
     * 获取开发者自定义的信息
     *
     * @return 获取 CustomController 的信息
     */
    private CustomDeviceInfoController getCustomController2() {
        // Any exception, such as a null config from getConfig2, is swallowed and leaves null,
        // which the getters treat as having no custom values.
        try {
            if (customController == null) {
                customController = getConfig2().getCustomController();
            }
        } catch (Exception ignore) {
        }
        return customController;
    }

    /**
     * 获取ADSuyiId
     *
     */
    public String getAdsuyiId() {
        // Asks DeviceIdHelper until it yields a non-empty id, then serves the cached one.
        if (TextUtils.isEmpty(adsuyiId)) {
            adsuyiId =  DeviceIdHelper.getInstance().getAdsuyiId();
        }
        return adsuyiId;
    }

    /**
     * 获取开发者自定义的 androidId
     *
     * @return 自定义的 androidId
     */
    public String getAndroidId2() {
        // Only a non-empty custom value is cached; otherwise "" is returned and the controller is
        // asked again on the next call, as in getImei2 and getMacAddress2.
        if (cachedAndroidId != null) {
            return cachedAndroidId;
        }
        if (getCustomController2() == null) {
            return "";
        }
        String id = getCustomController2().getAndroidId();
        if (!TextUtils.isEmpty(id)) {
            cachedAndroidId = id;
            return id;
        }
        return "";
    }

    /**
     * 获取开发者自定义的 imei
     *
     * @return 自定义的 imei
     */
    public String getImei2() {
        if (cachedImei != null) {
            return cachedImei;
        }
        if (getCustomController2() == null) {
            return "";
        }
        String imei = getCustomController2().getImei();
        if (!TextUtils.isEmpty(imei)) {
            cachedImei = imei;
            return imei;
        }
        return "";
    }

    /**
     * 获取开发者自定义的位置信息
     *
     * @return 返回开发者自定义的 Location
     */
    public Location getLocation2() {
        if (location != null) {
            return location;
        }
        // Reads the config straight from ADSuyiSdk instead of through getConfig2, so a missing
        // config yields null.
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        if (config == null) {
            return null;
        }

        if (config.getCustomController() != null) {
            // Cached only when non-null; a null location makes the next call ask the controller
            // again.
            location = config.getCustomController().getLocation();
        }
        return location;
    }

    /**
     * 获取 macAddress
     *
     * @return macAddress
     */
    public String getMacAddress2() {
        if (cachedMacAddress != null) {
            return cachedMacAddress;
        }
        if (getCustomController2() == null) {
            return "";
        }
        String address = getCustomController2().getMacAddress();
        if (!TextUtils.isEmpty(address)) {
            cachedMacAddress = address;
            return address;
        }
        return "";
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public String getModel() {
        if (model == null) {
            model = Build.MODEL;
        }
        // The raw Build value is cached and upper-cased on each call, so "abc-x1" comes back as
        // "ABC-X1".
        return model.toUpperCase();
    }

    /**
     * 获取OAID
     *
     */
    public String getOaid2() {
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }
        // A non-empty custom OAID wins, and getOaid is called on the controller twice: once to
        // test it and once to store it.
        if (getCustomController2() != null && !TextUtils.isEmpty(getCustomController2().getOaid())) {
            cachedOaid = getCustomController2().getOaid();
            if (!TextUtils.isEmpty(cachedOaid)) {
                ADSuyiLogUtil.d("getCustomOAID : " + cachedOaid);
                return cachedOaid;
            }
        }
        if (TextUtils.isEmpty(cachedOaid)) {
            // Falls back to DeviceIdHelper and stores its result even if empty; because the first
            // check uses isEmpty, an empty value is looked up again next time.
            cachedOaid = DeviceIdHelper.getInstance().getOaid();
            if (!TextUtils.isEmpty(cachedOaid)) {
                ADSuyiLogUtil.d("getADSUYIID : " + cachedOaid);
            }
            return cachedOaid;
        }
        return "";
    }

    /**
     * 获取手机系统版本号
     *
     */
    public String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * 获取VAID
     *
     * @return VAID
     */
    public String getVaid2() {
        if (!TextUtils.isEmpty(cachedVaid)) {
            return cachedVaid;
        }
        if (getCustomController2() != null && !TextUtils.isEmpty(getCustomController2().getVaid())) {
            cachedVaid = getCustomController2().getVaid();
            return cachedVaid;
        }
        if (TextUtils.isEmpty(cachedVaid)) {
            // Same order as getOaid2: the custom VAID first, then DeviceIdHelper, whose result is
            // returned as is, null included.
            cachedVaid = DeviceIdHelper.getInstance().getVaid();
        }
        return cachedVaid;
    }

    /**
     * 获取手机品牌厂商
     *
     * @return 手机品牌厂商
     */
    public String getBrand() {
        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand.toUpperCase();
    }

    /**
     * 设备类型
     *
     * @param context Context
     * @return 设备类型
     */
    public String getDeviceType(Context context) {
        // With a null context nothing is computed, and the cached type is returned, which is null
        // before any successful call.
        if (context != null) {
            if (deviceType == null) {
                deviceType = "PHONE";
                try {
                    Configuration configuration = context.getResources().getConfiguration();
                    // Masking screenLayout keeps only the size class, so LARGE and XLARGE mark the
                    // device as PAD, while SMALL, NORMAL and UNDEFINED stay PHONE.
                    int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    boolean tablet = (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
                    if (tablet) {
                        deviceType = "PAD";
                    }
                } catch (Exception e) {
                    // On failure the PHONE default already assigned is kept and cached.
                    e.printStackTrace();
                }
            }
        }
        return deviceType;
    }

    /**
     * 纬度
     *
     * @param context Context
     * @return 纬度
     */
    public String getLatitude(Context context) {

        if (latitude == null) {
            // The context argument is not read; getLocation2 fills the location field, and 39.9
            // becomes "39.9". The value stays null, and is retried, while no location is
            // available.
            if (getLocation2() != null) {
                latitude = location.getLatitude() + "";
            }
        }
        return latitude;
    }

    /**
     * 经度
     *
     * @param context Context
     * @return 经度
     */
    public String getLongitude(Context context) {
        if (longitude == null) {
            // Works like getLatitude, using the longitude of the same cached location.
            if (getLocation2() != null) {
                longitude = location.getLongitude() + "";
            }
        }
        return longitude;
    }
}
