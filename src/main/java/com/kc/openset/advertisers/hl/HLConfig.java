/*
 * Registers Hailiang with the shared advertiser configuration. initialize adds one init entry
 * carrying the display name, the minimum supported SDK version, the adapter version from
 * BuildConfig and the SDK entry class name to check for. addAdapter maps each ad type to its
 * Hailiang adapter class. init and getCurrentVersion both delegate to the HLInItAdapter instance
 * returned by BaseInit.getInstance, so SDK setup and version lookup live in that class.
 */
package com.kc.openset.advertisers.hl;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class HLConfig extends BaseConfig {
    private static final String TAG = "HLConfig";
    public static final String ADVERTISERS = "hailiang";
    public static final String FRONT = "HL";
    public static final String ADVERTISERS_NAME = "海量";
    /**
     * Passed as the minimum supported version; BuildConfig's adapter version is this value with
     * one extra segment.
     */
    private static final String MINI_SUPPORT_BZ_VERSION = "3.465.10.431";


    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "海量调用了配置");
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(HLConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_BZ_VERSION)
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .setCheckPackageList("com.hailiang.advlib.api.AiClkAdManager")
                .build()
        );
    }

    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "海量初始化适配器");
        // Seven entries are added, one per ad type; both interstitial types share
        // HLInterstitialAdapter, and banner slots use HLBannerAdapter.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLSplashAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLInterstitialAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLInterstitialAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_REWARD).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLRewardAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLNativeAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLNativeViewAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder().setAdapterType(AdapterType.ADAPTER_TYPE_BANNER).setAdvertisers(HLConfig.ADVERTISERS).setSdkAdapterClass(HLBannerAdapter.class).build());
    }

    @Override
    public void init(String bidTokenMode, String debugMode) {
        // Delegates to the shared HLInItAdapter instance.
        BaseInit.getInstance(HLInItAdapter.class).init(bidTokenMode, debugMode);
    }

    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(HLInItAdapter.class).getCurrentVersion();
    }
}
