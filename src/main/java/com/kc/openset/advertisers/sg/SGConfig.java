/*
 * Registers the SigMob network with the shared advertiser registry. addAdapter maps each ad format
 * to the adapter class that loads it, and initialize records how the network is started and which
 * SDK classes and versions go with it. Version lookup and SDK start are handed to the BaseInit
 * instance obtained for SGInitAdapter, so this class holds no SDK state of its own. The adapters
 * reuse FRONT and ADVERTISERS as their front and advertiser keys, so changing either changes how
 * every SigMob adapter is identified.
 */
package com.kc.openset.advertisers.sg;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class SGConfig extends BaseConfig {
	public static final String FRONT = "SG";
	public static final String ADVERTISERS = "sigmob";
	public static final String ADVERTISERS_NAME = "SigMob";
	// 兼容到此版本的版本号（含）
	private static final String MINI_SUPPORT_SG_VERSION = "4.8.2";
	private static final String TAG = "SMConfig";
	/**
	 * The adapters' isInitBeforeLoad returns this value, so every SigMob format reports false.
	 */
	public static final boolean IS_INIT_BEFORE_LOAD = false;

	@Override
	public void addAdapter() {
		LogUtilsBridge.writeD(TAG, "sigMob初始化适配器");
		// There is one registration per ad format, all under the same advertiser key. Both the
		// portrait and horizontal interstitial formats are served by SGInterstitialAdapter.
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGSplashAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGInterstitialAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGInterstitialAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGRewardAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGNativeAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGNativeViewAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGFullAdapter.class)
				.build());
		AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
				.setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
				.setAdvertisers(ADVERTISERS)
				.setSdkAdapterClass(SGBannerAdapter.class)
				.build());
	}

	@Override
	public String getCurrentVersion() {
		// This goes through the BaseInit instance for SGInitAdapter, whose getCurrentVersion
		// returns WindAds.getVersion().
		BaseInit baseInit = BaseInit.getInstance(SGInitAdapter.class);
		return baseInit.getCurrentVersion();
	}

	@Override
	public void init(String appId, String appKey) {
		// SGInitAdapter.init returns at once when the shared WindAds already has an app id, so
		// repeated calls do not start the SDK again.
		BaseInit baseInit = BaseInit.getInstance(SGInitAdapter.class);
		baseInit.init(appId, appKey);
	}

	@Override
	public void initialize() {
		LogUtilsBridge.writeD(TAG, "sigMob调用了配置");
		// Registers the start-up description: SGConfig as the config class, the minimum from
		// MINI_SUPPORT_SG_VERSION, pre-init on, and two SigMob SDK class names for the package
		// check.
		AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
				.setSdkConfigClass(SGConfig.class)
				.setAdvertisers(ADVERTISERS)
				.setAdvertisersName(ADVERTISERS_NAME)
				.setMiniSupportVersion(MINI_SUPPORT_SG_VERSION)
				.setPreInit(true)
				.setCheckPackageList(
						"com.sigmob.windad.WindAds"
						, "com.obbezo.sdk.common.ClientMetadata"
				)
				.setAdapterVersion("4.19.1.2")
				.build());
	}
}
