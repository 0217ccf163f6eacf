/*
 * Registers the Beizi ad network with the shared advertiser config. initialize records how to
 * detect and version-check the SDK, and addAdapter maps each supported ad type to its adapter
 * class. init and getCurrentVersion delegate to the shared BZInItAdapter instance. Every
 * registration uses the advertiser key ADVERTISERS, the same literal that BZBannerAdapter and
 * BZInItAdapter use, so these must stay in step.
 */
package com.kc.openset.advertisers.bz;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class BZConfig extends BaseConfig {

    public static final String ADVERTISERS = "adscope";
    public static final String ADVERTISERS_NAME = "倍孜";
    public static final String FRONT = "BZ";
    private static final String TAG = "BZConfig";
    /**
     * Fully qualified SDK class names passed to the init config as its check list.
     */
    private static final String[] CHECK_PACKAGE_ARR = new String[]{
            "com.beizi.ad.BeiZi",
            "com.beizi.fusion.SplashAd"};
    /**
     * Lowest SDK version declared as supported in the init config.
     */
    private static final String MINI_SUPPORT_BZ_VERSION = "4.90.1.22";

    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "倍孜调用了配置");
        // The adapter version comes from this module's generated BuildConfig, separate from the
        // SDK's runtime version that getCurrentVersion reports.
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(BZConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_BZ_VERSION)
                .setCheckPackageList(CHECK_PACKAGE_ARR)
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .build());
    }

    /**
     * Both this and getCurrentVersion go through the BaseInit instance for BZInItAdapter, so they
     * act on the same initialiser.
     */
    @Override
    public void init(String advertisersNameKey, String advertisersVersion) {
        (BaseInit.getInstance(BZInItAdapter.class)).init(advertisersNameKey, advertisersVersion);
    }

    @Override
    public String getCurrentVersion() {
        return (BaseInit.getInstance(BZInItAdapter.class)).getCurrentVersion();
    }

    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "倍孜初始化适配器");
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BZSplashAdapter.class)
                .build());
        // Vertical and horizontal interstitials are both served by BZInterstitialAdapter.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BZInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BZInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BZNativeAdapter.class)
                .build());
        // Native and native view are separate ad types with separate adapter classes.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BZNativeViewAdapter.class)
                .build());
        // The banner type uses BZBannerAdapter, which renders a native ad itself.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BZBannerAdapter.class)
                .build());
    }

}
