/*
 * Sets up the process-wide SDK container and reads settings back from it. start builds global
 * options from MapSdkConfig, creates the container, copies its core components into the
 * SdkComponentHolder singleton, configures crash reporting, cloud control and report tags, and
 * consumes a cache-clear marker file. The privacy flag, device ids and GS version are then read
 * from that container, with defaults returned before start has run. Native libraries can be loaded
 * early from given paths, with a result kept for each library. Cache clearing deletes the map's
 * files and matching preference files, inline or on a new thread, and only after privacy consent.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.monitor.SDKCrashMonitor;
import com.tencent.gaya.foundation.api.comps.monitor.SDKReport;
import com.tencent.gaya.foundation.api.comps.tools.SDKCloudControl;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.SDKBizObject;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.mapsdk.internal.FileUtil;
import com.tencent.mapsdk.internal.MapConfigAccessor;
import com.tencent.mapsdk.internal.MapSdkConfig;
import com.tencent.mapsdk.internal.SdkComponentHolder;
import com.tencent.mapsdk.internal.SdkTagRegistry;
import com.tencent.mapsdk.internal.SessionHelper;
import com.tencent.tencentmap.mapsdk.maps.model.GSVersion;
import com.tencent.tencentmap.mapsdk.maps.model.MapGlobalConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TencentMapInitializer {

    /**
     * Key under which start stores MapGlobalConfig in the global options data.
     */
    public static final String kS_MAP_GLOBAL_CONFIG = "s_map_global_config";

    /**
     * Written by start and read by every getter; it stays null until start runs. It is volatile so
     * that clearCache, which is not synchronized, sees the latest container.
     */
    private static volatile SDKBizObject sBizContainer;

    /**
     * 设置是否同意隐私协议，默认为false
     *
     * @param isAgreePrivacy 是否同意了隐私政策，true同意，false or not set不同意
     */
    public static synchronized void setAgreePrivacy(Context context, final boolean isAgreePrivacy) {
        // Uses the default global config. Like start and the getters, both overloads lock the
        // class.
        setAgreePrivacy(context, isAgreePrivacy, MapGlobalConfig.def());
    }

    /**
     * 设置地图全局配置
     *
     * @param isAgreePrivacy  是否同意隐私政策
     * @param mapGlobalConfig 地图全局配置
     */
    public static synchronized void setAgreePrivacy(Context context, boolean isAgreePrivacy, MapGlobalConfig mapGlobalConfig) {
        // Delegates to MapSdkConfig, whose values start reads when it builds the container.
        MapSdkConfig.setAgreePrivacy(context, isAgreePrivacy, mapGlobalConfig);
    }

    /**
     * 启动服务
     *
     * @param context 上下文对象
     */
    public static synchronized void start(final Context context) {

        // A null context fails fast with a RuntimeException, before any state is changed.
        if (context == null) {
            throw new RuntimeException("context must not null!");
        }

        // Privacy policy and debug or release mode come from MapSdkConfig. The report options
        // carry the product key, with the SDK version and the session id added as extra
        // parameters.
        SDKOptions.GlobalOptions globalOptions = SDKOptions.GlobalOptions.create().privacyPolicy(MapSdkConfig.privacyPolicy)
                .mode(MapSdkConfig.debug ? SDKOptions.SDKMode.MODE_DEBUG : SDKOptions.SDKMode.MODE_RELEASE)
                .reportOptions(SDKReport.Companion.obtainOptions().productKey(MapSdkConfig.productKey).openLog(MapSdkConfig.debug)
                        .extraParams("map_cm_ver", MapSdkConfig.getSdkVersion()).extraParams("cm_sessionid", SessionHelper.getSessionId()));
        globalOptions.data().addValue(kS_MAP_GLOBAL_CONFIG, MapGlobalConfig.class, MapSdkConfig.getGlobalConfig());
        // Each call replaces any earlier container; the biz options use id 0.
        sBizContainer = new SdkBizContainer(context, globalOptions, SDKOptions.BizOptionsBuilder.create(0));

        // Fills the shared holder with components taken from the new container. Any of them may be
        // null, which the checks below allow for.
        SdkComponentHolder sNecessarySDKInfoHolder = SdkComponentHolder.getInstance();

        BizContext bizContext = sBizContainer.getBizContext();
        sNecessarySDKInfoHolder.sdkInfo = bizContext.getComponent(SDKInfo.class);
        sNecessarySDKInfoHolder.sdkReport = bizContext.getComponent(SDKReport.class);
        sNecessarySDKInfoHolder.crashMonitor = bizContext.getComponent(SDKCrashMonitor.class);
        sNecessarySDKInfoHolder.cloudControl = bizContext.getComponent(SDKCloudControl.class);
        sNecessarySDKInfoHolder.fileFinder = bizContext.getComponent(SDKFileFinder.class);

        // Sets up the crash monitor and cloud control. Any exception is swallowed, so start
        // continues with the next step.
        try {
            // setup crash monitor
            String sdkApiKey = "";
            if (sNecessarySDKInfoHolder.sdkInfo != null) {
                sdkApiKey = sNecessarySDKInfoHolder.sdkInfo.getSdkApiKey();
            }
            if (sNecessarySDKInfoHolder.crashMonitor != null) {
                // The API key is passed on only when it is non-empty, while the version is always
                // set.
                if(!TextUtils.isEmpty(sdkApiKey))
                {
                    sNecessarySDKInfoHolder.crashMonitor.setProductKey("map", sdkApiKey);
                }
                String folwer = MapSdkConfig.getSdkVersion();
                // For the shared build flavor, a fixed suffix is appended to the version reported
                // to the crash monitor.
                if(MapSdkConfig.buildFlavor.equals("shared")) {
                    folwer = MapSdkConfig.getSdkVersion() + ".4a5abb2f";
                }
                sNecessarySDKInfoHolder.crashMonitor.setProductVersion("map", folwer);
                // Enters and at once exits an init_map scene, then registers the holder's crash
                // handler.
                sNecessarySDKInfoHolder.crashMonitor.enterUserScene("init_map");
                sNecessarySDKInfoHolder.crashMonitor.exitUserScene("init_map");
                sNecessarySDKInfoHolder.crashMonitor.registerCrashHandler(sNecessarySDKInfoHolder.crashHandler);
            }
            if (sNecessarySDKInfoHolder.cloudControl != null) {
                if (!TextUtils.isEmpty(sdkApiKey)) {
                    sNecessarySDKInfoHolder.cloudControl.setInitParam("INIT_PARAM_MAP_SDK_KEY", sdkApiKey);
                }
                sNecessarySDKInfoHolder.cloudControl.setInitParam("INIT_PARAM_MAP_SDK_VERSION", MapSdkConfig.getSdkVersion());
            }
        } catch (Exception ee) {
        }
        try {
            // Registers two report tags, storing a null key as an empty string; failures here are
            // swallowed as well.
            String sdkApiKey = "";
            if (sNecessarySDKInfoHolder.sdkInfo != null) {
                sdkApiKey = sNecessarySDKInfoHolder.sdkInfo.getSdkApiKey();
            }
            final Map<String, String> tags = new HashMap<>(2);
            tags.put("map_key", sdkApiKey == null ? "" : sdkApiKey);
            tags.put("map_ver", MapSdkConfig.getMapVersion());
            SdkTagRegistry.getInstance();
            SdkTagRegistry.setTags(tags);

        } catch (Exception ee) {
        }

        SdkComponentHolder cacheHolder = SdkComponentHolder.getInstance();
        try {
            // A marker file in the storage dir requests a cache wipe. When it exists, the cache is
            // cleared synchronously and then the marker and its companion file are deleted.
            // Without privacy consent clearCache returns at once, but the markers are still
            // removed.
            File rmcFile = new File(cacheHolder.getStorageDir(), "txopenmap_cored_f");
            if (rmcFile.exists()) {
                clearCache(true);
                rmcFile.delete();
                rmcFile = new File(cacheHolder.getStorageDir(), "txopenmap_cored_c");
                if (rmcFile.exists()) {
                    rmcFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result of preLoadLibrary for each library; a library never attempted has no entry.
     */
    private static final Map<LibraryName, Boolean> sPreLoadLibraryResult = new ConcurrentHashMap<>();

    /**
     * Records false and moves on when a path is empty, missing or unreadable. A load error records
     * false and throws IllegalArgumentException, leaving the remaining entries untried. Entries
     * are processed in the map's key order.
     */
    public static void preLoadLibrary(Map<TencentMapInitializer.LibraryName, String> pathMap) throws IllegalArgumentException {
        Set<TencentMapInitializer.LibraryName> keys = pathMap.keySet();
        for (LibraryName name : keys) {
            String path = pathMap.get(name);
            if (TextUtils.isEmpty(path)) {
                sPreLoadLibraryResult.put(name, false);
                continue;
            }
            File f = new File(path);
            if (!f.exists()) {
                sPreLoadLibraryResult.put(name, false);
                continue;
            }
            if (!f.canRead()) {
                sPreLoadLibraryResult.put(name, false);
                continue;
            }
            try {
                System.load(path);
                sPreLoadLibraryResult.put(name, true);

            } catch (UnsatisfiedLinkError e) {
                sPreLoadLibraryResult.put(name, false);
                throw new IllegalArgumentException("pre load [" + name + "] in " + path + " error!", e);
            }
        }
    }

    public static boolean isPreLoadLibrarySuccess(TencentMapInitializer.LibraryName libraryName) {
        // Boolean.TRUE.equals turns a missing entry into false, so only a successful System.load
        // gives true.
        return Boolean.TRUE.equals(sPreLoadLibraryResult.get(libraryName));
    }

    private static void doClearCache(Context ctx) {
        // Deletes two map folders under the files dir, the preference files whose names start with
        // either prefix, and the map folder in external files. An exception stops the remaining
        // deletions and is only printed.
        try {
            FileUtil.deleteAll(new File(ctx.getFilesDir(), "map_vector"));
            FileUtil.deleteAll(new File(ctx.getFilesDir(), "tencentMapSdk"));
            FileUtil.deleteMatching(new File(ctx.getFilesDir().getParent(), "shared_prefs"), new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().startsWith("com.tencent.tencentmap.mapsdk.maps.offlinemap")
                            || pathname.getName().startsWith("Tencent_MapSDK_SUB_CONFIG");
                }
            });
            FileUtil.deleteAll(new File(ctx.getExternalFilesDir(null), "map_vector"));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * 清除缓存，需已同意隐私协议
     * 清除过程会在新线程进行
     */
    public static void clearCache() {
        clearCache(false);
    }

    /**
     * Does nothing without privacy consent or before start. true clears on the caller's thread;
     * false starts a thread named tms-clear-cache and returns at once.
     */
    public static void clearCache(boolean clearRightNow) {
        boolean agree = getAgreePrivacy();
        if (!agree) {
            return;
        }
        if (sBizContainer != null && sBizContainer.getBizContext() instanceof SDKContext) {
            SDKContext bizContext = (SDKContext) sBizContainer.getBizContext();
            if (bizContext != null) {
                final Context context = bizContext.getContext();
                if (context != null) {
                    if (clearRightNow) {
                        doClearCache(context);
                    } else {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                doClearCache(context);
                            }

                        }, "tms-clear-cache")
                                .start();
                    }
                }
            }
        }
    }

    /**
     * 当前协议是否以同意，默认false
     *
     * @return 隐私协议是否被同意
     */
    public static synchronized boolean getAgreePrivacy() {
        // Consent is read from the container's SDKInfo, so before start this is false whatever
        // setAgreePrivacy recorded.
        if (sBizContainer != null) {
            return sBizContainer.getBizContext().getComponent(SDKInfo.class)
                    .isPrivacyProtection();
        }
        return false;
    }

    /**
     * 获取地图服务生成的设备id
     *
     * @param context 上下文
     * @return duid
     */
    public static synchronized String getDuid(final Context context) {
        // Before start this returns the literal undefined instead of an id.
        if (sBizContainer != null) {
            return sBizContainer.getBizContext().getComponent(SDKInfo.class)
                    .getSdkDUID();
        }
        return "undefined";
    }


    public static synchronized String getSuid(final Context context) {
        // Same pattern as getDuid, returning the SDK's SUID, or undefined before start.
        if (sBizContainer != null) {
            return sBizContainer.getBizContext().getComponent(SDKInfo.class)
                    .getSdkSUID();
        }
        return "undefined";
    }

    public static synchronized GSVersion getGSVersion() {
        // Returns null before start. Otherwise the first call runs GsVersionHolder's static
        // initializer, which needs the container to exist.
        return (sBizContainer != null) ? GsVersionHolder.gsVersion : null;
    }

    static final class SdkBizContainer extends SDKBizObject {

        public SdkBizContainer(Context context,
                               SDKOptions.GlobalOptions globalOptions,
                               SDKOptions.BizOptionsBuilder bizOptionsBuilder) {
            super(context, globalOptions, bizOptionsBuilder);
        }
    }

    /**
     * The nested class loads on first access, so the versions are read from config once and then
     * kept for the life of the process.
     */
    final static class GsVersionHolder {

        final static GSVersion gsVersion;

        static {
            // Reads the base-map and satellite-map versions from the same config path under
            // different keys, using built-in defaults when no config is loaded.
            MapConfigAccessor baseAccessor = MapConfigAccessor.get(sBizContainer.getBizContext());
            String baseMapVersion = baseAccessor.config != null
                    ? baseAccessor.config.getConfig("map_config", "gs_data_version", "gs_ver")
                    .getString("base_map_value", "GS(2024)4454号") : "GS(2024)4454号";
            MapConfigAccessor satelliteAccessor = MapConfigAccessor.get(sBizContainer.getBizContext());
            String satelliteMapVersion = satelliteAccessor.config != null
                    ? satelliteAccessor.config.getConfig("map_config", "gs_data_version", "gs_ver")
                    .getString("satellite_map_value", "GS(2025)5644号") : "GS(2025)5644号";
            gsVersion = new GSVersion(baseMapVersion, satelliteMapVersion);
        }

        private GsVersionHolder() {
        }
    }

    /**
     * Names of the native libraries that preLoadLibrary can load and isPreLoadLibrarySuccess
     * reports on.
     */
    public enum LibraryName {
        TENCENT_MAP_ENGINE,

        TENCENT_MAP_VISUALIZATION;
    }
}
