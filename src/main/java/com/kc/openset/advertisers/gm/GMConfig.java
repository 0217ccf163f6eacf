/*
 * Registers this SDK's adapters and metadata with the advertiser configuration bridge and forwards
 * SDK startup to a shared GMInitAdapter instance. initialize adds one init entry holding this
 * class, the advertiser key and display name, the minimum supported SDK version, the class whose
 * presence is checked and the adapter version from BuildConfig. addAdapter adds one load entry per
 * ad format, each mapping an adapter type under the same advertiser key to its adapter class. init
 * and getCurrentVersion both call BaseInit.getInstance(GMInitAdapter.class), so they act on
 * whatever instance that lookup returns for the class.
 */
package com.kc.openset.advertisers.gm;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class GMConfig extends BaseConfig {

    private static final String TAG = "GMConfig";
    /**
     * Used as the advertiser key in both the init entry and every load entry, and returned by
     * GMBannerAdapter.getAdvertisers, so changing it changes the key on all of them at once.
     */
    public static final String ADVERTISERS = "gromore";
    public static final String ADVERTISERS_NAME = "GroMore";
    /**
     * Returned by GMBannerAdapter.getAdFront.
     */
    public static final String FRONT = "GM";
    /**
     * Passed to the init entry as the lowest SDK version this adapter supports.
     */
    private static final String MINI_SUPPORT_VERSION = "5.6.1.6";
    /**
     * Fully qualified SDK entry class name, passed to the init entry as the package to check for.
     */
    private static final String CHECK_PACKAGE = "com.bytedance.sdk.openadsdk.TTAdSdk";

    /**
     * Adds nine format-to-class entries. The portrait and horizontal interstitial types both map
     * to GMInterstitialAdapter, so that single class serves both formats.
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "GroMore广告初始化适配器");
        //添加横幅适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMBannerAdapter.class)
                        .build());

        //添加开屏适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMSplashAdapter.class)
                        .build());

        //添加插屏适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMInterstitialAdapter.class)
                        .build());

        //添加插屏横屏适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMInterstitialAdapter.class)
                        .build());

        //添加全屏适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMFullAdapter.class)
                        .build());

        //添加激励视频适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMRewardAdapter.class)
                        .build());

        //创建信息流适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMNativeAdapter.class)
                        .build());

        //创建信息流视频适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_DRAW_NATIVE)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMDrawNativeAdapter.class)
                        .build());

        //创建原生渲染适配器
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                        .setAdvertisers(ADVERTISERS)
                        .setSdkAdapterClass(GMNativeViewAdapter.class)
                        .build());
    }

    @Override
    public String getCurrentVersion() {
        // Reports the version from the shared init adapter, not the adapter version in
        // BuildConfig.
        return BaseInit.getInstance(GMInitAdapter.class).getCurrentVersion();
    }

    @Override
    public void init(String appId, String appName) {
        // Forwards the app id and name unchanged to the shared init adapter.
        BaseInit.getInstance(GMInitAdapter.class).init(appId, appName);
    }

    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "GroMore广告调用了配置");
        // The entry names GMConfig itself as its config class, tying the registration back to this
        // class.
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(
                new OriginalInitConfigBeanBridge.Builder()
                        .setSdkConfigClass(GMConfig.class)
                        .setAdvertisers(ADVERTISERS)
                        .setAdvertisersName(ADVERTISERS_NAME)
                        .setMiniSupportVersion(MINI_SUPPORT_VERSION)
                        .setCheckPackageList(CHECK_PACKAGE)
                        .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                        .build());
    }
}
