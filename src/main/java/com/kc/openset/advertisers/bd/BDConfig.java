/*
 * Registers the baidu ad network with the shared advertiser configuration and forwards its setup
 * calls to BDInitAdapter. initialize() adds one init-config record holding the channel key,
 * display name, minimum supported SDK version, a class name to probe for and the adapter version.
 * addAdapter() adds one load-config record per ad format, naming the adapter class that serves
 * that format. init, getCurrentVersion and setPermissionSwitch keep no state of their own and pass
 * straight through to BDInitAdapter, so the channel's runtime state lives there.
 */
package com.kc.openset.advertisers.bd;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class BDConfig extends BaseConfig {
    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, ADVERTISERS_NAME + "调用了配置");
        // The adapter version 9.36.1 is written here, while the minimum SDK version 9.34 and the
        // class name to probe come from the constants at the bottom, so editing those constants
        // changes what this record carries.
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder().setSdkConfigClass(BDConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_BD_VERSION)
                .setCheckPackageList(CHECK_PACKAGE)
                .setAdapterVersion("9.36.1")
                .build());
    }

    @Override
    public void init(String appId, String appKey) {
        // Forwards to the instance BaseInit.getInstance returns for BDInitAdapter;
        // getCurrentVersion below asks for the same class, so both calls reach the same adapter.
        BaseInit.getInstance(BDInitAdapter.class).init(appId,appKey);
    }

    @Override
    public String getCurrentVersion() {
       return BaseInit.getInstance(BDInitAdapter.class).getCurrentVersion();
    }

    @Override
    public void addAdapter() {
        //Splash
        LogUtilsBridge.writeD(TAG, ADVERTISERS_NAME + "初始化适配器");
        // Registers eight records, one per AdapterType, all under the baidu key.
        // BDInterstitialAdapter is listed twice, for both the normal and the horizontal
        // interstitial type, so a change to that class affects both formats.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDSplashAdapter.class)
                .build());
        //Interstitial
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDInterstitialAdapter.class)
                .build());
        //Interstitial 横屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDInterstitialAdapter.class)
                .build());
        //FullVideo
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDFullAdapter.class)
                .build());
        //RewardVideo
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDRewardAdapter.class)
                .build());
        //BDNative
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDNativeAdapter.class)
                .build());
        //NativeView
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDNativeViewAdapter.class)
                .build());
        //Banner
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDBannerAdapter.class)
                .build());
    }

    @Override
    public void setPermissionSwitch(boolean isOpenPermissionSwitch) {
        // Delegates to the static overload, which applies this one flag to five SDK permissions
        // and does not touch the installed-app-list permission.
        BDInitAdapter.setPermissionSwitch(isOpenPermissionSwitch);
    }
    //广告渠道标识
    public static final String ADVERTISERS = "baidu";
    //广告渠道名称
    public static final String ADVERTISERS_NAME = "百度";
    public static final String FRONT = "BD";
    //adapter支持的最低广告SDK版本
    public static final String MINI_SUPPORT_BD_VERSION = "9.34";
    //检查该渠道包的类
    public static final String CHECK_PACKAGE = "com.baidu.mobads.sdk.api.BDAdConfig";
    private static final String TAG = "BDConfig";
}
