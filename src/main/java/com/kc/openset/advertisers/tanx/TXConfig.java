/*
 * Registers the Alimama Tanx SDK with the ad framework. initialize adds an init-config entry
 * carrying the minimum supported SDK version, the adapter version and the class name that marks
 * the SDK as included. addAdapter maps each ad type to the Tanx adapter class that loads it. init
 * and getCurrentVersion delegate to TXInitAdapter, obtained through BaseInit.getInstance. The
 * lowercase vendor key ties the init entry to every load entry, so all registrations use the same
 * ADVERTISERS value.
 */
package com.kc.openset.advertisers.tanx;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class TXConfig extends BaseConfig {
    private static final String TAG = "TXConfig";//日志TAG
    public static final String ADVERTISERS ="tanx";//小写的 厂商名称 这个在全局来说要唯一
    public static final String FRONT = "TX";////大写的 厂商前缀 这个在全局来说要唯一
    public static final String ADVERTISERS_NAME = "阿里妈妈";//厂商名称
    private static final String MINI_SUPPORT_TX_VERSION = "3.3.0";//支持的最小版本

    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "阿里妈妈调用了配置");

        // The version and class-check values travel in the same bean as the vendor key and display
        // name, so the framework can judge the SDK's presence and version per vendor.
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(
                new OriginalInitConfigBeanBridge.Builder()
                        .setSdkConfigClass(TXConfig.class)
                        .setAdvertisers(ADVERTISERS)
                        .setAdvertisersName(ADVERTISERS_NAME)
                        .setMiniSupportVersion(MINI_SUPPORT_TX_VERSION)//设置最低支持的sdk版本
                        .setCheckPackageList("com.alimm.tanx.ui.TanxSdk")//设置必要依赖类，以此去判断广告有没有接入该sdk
                        .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)//设置适配器版本
                        .build()
        );
    }

    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "阿里妈妈初始化适配器");
        //开屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)//适配的类型 此处适配为开屏
                        .setAdvertisers(ADVERTISERS)//加载广告厂商
                        .setSdkAdapterClass(TXSplashAdapter.class)//加载广告厂商类
                        .build());
        //插屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)//适配的类型 此处适配为插屏
                        .setAdvertisers(ADVERTISERS)//加载广告厂商
                        .setSdkAdapterClass(TXInterstitialAdapter.class)//加载广告厂商类
                        .build());
        //横版插屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)//适配的类型,此处适配为横版插屏
                        .setAdvertisers(ADVERTISERS)//加载广告厂商,因为同一个sdk能调用插屏和横版插屏
                        .setSdkAdapterClass(TXInterstitialAdapter.class)//加载广告厂商类
                        .build());
        // Splash, interstitial and horizontal interstitial are registered above; the two
        // interstitial types share TXInterstitialAdapter. Reward here gets its own class.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)//适配的类型
                        .setAdvertisers(ADVERTISERS)//加载广告厂商
                        .setSdkAdapterClass(TxRewardAdapter.class)//加载广告厂商类
                        .build());

        // Native and native-view are registered as separate ad types, each with its own adapter
        // class.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)//适配的类型
                        .setAdvertisers(ADVERTISERS)//加载广告厂商
                        .setSdkAdapterClass(TxNativeAdapter.class)//加载广告厂商类
                        .build());

        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)//适配的类型
                        .setAdvertisers(ADVERTISERS)//加载广告厂商
                        .setSdkAdapterClass(TxNativeViewAdapter.class)//加载广告厂商类
                        .build());

        // Banner is the last of seven registrations, one per ad type this vendor supports.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(
                new OriginalLoadConfigBeanBridge.Builder()
                        .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)//适配的类型
                        .setAdvertisers(ADVERTISERS)//加载广告厂商
                        .setSdkAdapterClass(TxBannerAdapter.class)//加载广告厂商类
                        .build());
    }

    @Override
    public void init(String appId, String appKey) {
        // Both delegating methods obtain the init adapter through BaseInit.getInstance keyed by
        // TXInitAdapter.class, so SDK start-up and version reporting both go through
        // TXInitAdapter.
        BaseInit.getInstance(TXInitAdapter.class).init(appId, appKey);
    }

    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(TXInitAdapter.class).getCurrentVersion();
    }
}
