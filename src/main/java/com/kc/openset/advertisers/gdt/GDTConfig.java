/*
 * Registers the com.qq.e ad SDK with the shared advertiser registry. initialize adds one init
 * descriptor holding the config class, advertiser key and display name, minimum supported SDK
 * version, an SDK class name as the check-package list, and this adapter's version. addAdapter
 * adds one load descriptor per ad type, each mapping that type to the adapter class that serves
 * it. Version lookup and init go to the GDTInitAdapter instance obtained from BaseInit, while the
 * privacy permission switch goes to a static GDTInitAdapter method.
 */
package com.kc.openset.advertisers.gdt;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class GDTConfig  extends BaseConfig {
    private static final String TAG = "GDTConfig";
    /**
     * Key that ties the init descriptor and every load descriptor together; adapters such as
     * GDTBannerAdapter also return it from getAdvertisers.
     */
    public static final String ADVERTISERS = "guangdiantong";
    public static final String ADVERTISERS_NAME = "广点通";
    /**
     * Returned by the adapters' getAdFront.
     */
    public static final String FRONT = "GDT";
    /**
     * Passed to the registry as the lowest SDK version this adapter supports.
     */
    private static final String MINI_SUPPORT_GDT_VERSION = "4.500.1370";
    /**
     * Fully qualified SDK class name, handed to the registry as its check-package list.
     */
    private static final String CHECK_PACKAGE = "com.qq.e.comm.managers.GDTAdSdk";

    @Override
    public void initialize() {
        // Only describes the SDK to the registry; the SDK itself is started later through init.
        LogUtilsBridge.writeD(TAG, "广点通调用了配置");
        //添加初始化要素
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(GDTConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_GDT_VERSION)
                .setCheckPackageList(CHECK_PACKAGE)
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .build());
    }


    /**
     * 添加适配器到资源管理器
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "广点通初始化适配器");

        // Each descriptor pairs one AdapterType with an adapter class under the same advertiser
        // key, so an ad type with no entry here has no adapter for this advertiser.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTSplashAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTBannerAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTInterstitialAdapter.class)
                .build());
        // The horizontal interstitial type reuses GDTInterstitialAdapter, so both interstitial
        // types are served by the same adapter class.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTFullAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTRewardAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTNativeAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTNativeViewAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_DRAW_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GDTDrawNativeAdapter.class)
                .build());
    }

    /**
     * 获取sdk 版本
     *
     * @return sdk 版本
     */
    @Override
    public String getCurrentVersion() {
        //获取当前sdk版本
        return BaseInit.getInstance(GDTInitAdapter.class).getCurrentVersion();
    }

    /**
     * Passes both credentials unchanged to the GDTInitAdapter instance that BaseInit.getInstance
     * returns for that class, the same lookup getCurrentVersion uses.
     */
    @Override
    public void init(String appId, String appKey) {
        //初始化当前sdk
        BaseInit.getInstance(GDTInitAdapter.class).init(appId, appKey);
    }

    @Override
    public void setPermissionSwitch(boolean permissionSwitch) {
        // Goes through a static GDTInitAdapter method rather than the BaseInit instance that init
        // and getCurrentVersion use.
        GDTInitAdapter.setPermissionByPrivacy(permissionSwitch);
    }
}
