/*
 * Gathers app, device and SDK build facts for one SDK context, reading each value on first use and
 * caching it in a field so later calls skip the lookup. Getters that expose identity or display
 * data first check the privacy option and return an empty or zero value until it is set, and that
 * placeholder is never cached. Build facts (API key, version name and code, flavor, build type)
 * come from the context's options first and fall back to manifest meta-data read through SDKFunc.
 * The suid and duid are kept in the PREF_NAME preference file; on first read, a value found in a
 * separate per-id file is copied in and that file deleted.
 */
package com.tencent.gaya.foundation.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.models.info.AndroidSystem;
import com.tencent.gaya.foundation.api.comps.service.net.NetUtil;
import com.tencent.gaya.foundation.api.comps.tools.SDKAndroidTools;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.SDKFunc;
import com.tencent.gaya.foundation.api.comps.tools.files.FileSharePrefer;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.net.URLEncoder;

public final class DeviceInfoProvider {
    /**
     * Returned by getGlEsVersion only when the activity manager reports no configuration info.
     */
    public static final int DEFAULT_GL_VERSION = 65537;

    public static final String PLATFORM = "androidsdk";

    /**
     * Preference file that holds the persisted suid and duid under SUID_KEY and DUID_KEY.
     */
    public static final String PREF_NAME = "tmosdk_infos";

    /**
     * Manifest meta-data key read by getApiKey when the options hold no API key.
     */
    public static final String META_SDK_KEY = "TencentMapSDK";
    /**
     * The version, flavor and build type keys get "_" plus the biz id appended when bizId is
     * non-zero, e.g. bizId 3 reads TMOSDK_Flavor_3; bizId 0 uses the bare key.
     */
    public static final String META_VERSION_NAME_KEY = "TMOSDK_Version_Name";
    public static final String META_VERSION_CODE_KEY = "TMOSDK_Version_Code";
    public static final String META_FLAVOR_KEY = "TMOSDK_Flavor";
    public static final String META_BUILD_TYPE_KEY = "TMOSDK_Build_Type";
    public static final String SUID_KEY = "key_suid";
    public static final String DUID_KEY = "key_duid";

    /**
     * Static, so the first instance to read the density fixes it for every instance; -1 marks "not
     * read yet".
     */
    public static float density = -1f;
    public static String emptyText = "";
    /**
     * Static like density; null marks "not built yet", and once set it is shared by all instances.
     */
    public static String screenSizeText;

    public final SDKContext sdkContext;
    public final Context context;
    public final DuidFetcher duidFetcher = new DuidFetcher();
    public String appName;
    public String packageName;
    public String appVersion;
    /**
     * -1 marks "not read yet"; getScreenWidth and getScreenHeight fill these from the display
     * metrics.
     */
    public int screenWidth = -1;
    public int screenHeight = -1;
    public String apiKey;
    public String versionName = null;
    public String versionCode = null;
    public String buildType = null;
    public String flavor = null;
    public String suid;
    /**
     * Static and shared across instances: once any instance resolves a duid, getDuid returns it
     * without touching preferences or the fetcher again.
     */
    public static String duid;
    public final int bizId;
    /**
     * -1 marks "not queried yet".
     */
    public int glEsVersion = -1;
    public int[] screenSize;


    /**
     * 构造器
     *
     * @param sdkContext sdk上下文环境
     */
    public DeviceInfoProvider(SDKContext sdkContext) {
        this.sdkContext = sdkContext;
        this.bizId = sdkContext.getBizId();
        this.context = sdkContext.getContext();
        // Must be set here because getApiKey, isPrivacyAgreed and every build getter read it.
        options = sdkContext.getOptions();
    }

    /**
     * @return key
     */
    public final String getApiKey() {
        // A non-empty option key that differs from the cached apiKey is returned as is and not
        // cached. Otherwise the manifest key is read once and cached, so a later change to the
        // options still wins over the cached manifest key.
        String key = options.getStringValue(SDKOptions.GlobalOptions.Attribute.API_KEY);
        if (!TextUtils.isEmpty(key) && !key.equals(apiKey))
            return key;
        if (apiKey == null) {
            apiKey = sdkContext.getComponent(SDKFunc.class).readMetaData(META_SDK_KEY);
        }
        return apiKey;
    }

    public boolean isPrivacyAgreed() {
        return options.getBoolValue(SDKOptions.GlobalOptions.Attribute.PRIVACY_POLICY);
    }

    public boolean isReady() {
        return duidFetcher.isReady();
    }


    /**
     * @return duid
     */
    public String getDuid(boolean sync) {
        // Allows two retries when the synchronous fetch runs.
        return getDuid(sync, 2);
    }

    /**
     * @return duid
     */
    public String getDuid(boolean sync, int cacheRetryTimes) {
        // Without consent nothing is read, fetched or cached, so a call made after consent still
        // resolves the id.
        if (!isPrivacyAgreed()) {
            return "";
        }
        if (duid == null) {
            // Lookup order: the txlbs_duid file, then PREF_NAME, then DuidFetcher.
            SDKFileFinder fileManager = sdkContext.getComponent(SDKFileFinder.class);
            FileSharePrefer preference = fileManager.getFileSharePrefer("txlbs_duid");
            FileSharePrefer mPreference = fileManager.getFileSharePrefer(PREF_NAME);
            String value = preference.getShareValue("txlbs_key_duid");

            // A value in the separate file is moved into PREF_NAME and that file is deleted, so
            // this branch runs at most once per device; it returns at once without notifying the
            // callback.
            if (!TextUtils.isEmpty(value)) {
                duid = value;
                mPreference.saveShareValue(DUID_KEY, value);
                preference.deleteShare(context);
                return duid;
            }
            value = mPreference.getShareValue(DUID_KEY);

            // A value already persisted is adopted and reported to the callback.
            if (!TextUtils.isEmpty(value)) {
                duid = value;
                if (callback != null) {
                    callback.callback(value);
                }
            } else {
                // The synchronous fetch's return value is saved when non-empty, and its lambda
                // also saves any result delivered through it. The callback then receives the
                // returned value, which may be empty.
                if (sync) {
                    value = duidFetcher.fetchDuid(context, cacheRetryTimes, res -> {
                        if (!TextUtils.isEmpty(res)) {
                            mPreference.saveShareValue(DUID_KEY, res);
                            duid = res;
                        }
                    });
                    if (!TextUtils.isEmpty(value)) {
                        mPreference.saveShareValue(DUID_KEY, value);
                        duid = value;
                    }
                    if (callback != null) callback.callback(value);
                } else {
                    // The asynchronous path returns the current duid right away (null if nothing
                    // was resolved before); the field, the preference and the callback are updated
                    // later, when the fetcher delivers.
                    duidFetcher.fetchDuidAsync(context, res -> {
                        if (!TextUtils.isEmpty(res)) {
                            mPreference.saveShareValue(DUID_KEY, res);
                            duid = res;
                        }
                        if (callback != null) callback.callback(res);
                    });
                }
            }
        }
        // May be null while an async fetch is pending, or null or empty when a sync fetch produced
        // nothing.
        return duid;
    }

    /**
     * Notified with the duid when it comes from PREF_NAME or from the fetcher; set it before
     * calling getDuid.
     */
    public Streams.Callback<String> callback;

    public void setCallback(Streams.Callback<String> callback) {
        this.callback = callback;
    }


    public final BizOptions options;

    /**
     * @return packageName
     */
    public final String getPackageName() {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public final String getAppVersion() {
        if (appVersion == null) {
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Joins name and code with a dot, e.g. name 2.1 and code 15 give "2.1.15". On
                // failure the empty string is cached, so the lookup is not retried.
                appVersion = packageInfo.versionName + "." + packageInfo.versionCode;
            } catch (Exception e) {
                appVersion = "";
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    /**
     * @return density
     */
    public float getDensity() {
        if (!isPrivacyAgreed()) {
            return 0;
        }
        // -1 is the "not read" marker; the 0 returned before consent is never stored.
        if (density == -1f) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    public final String getEmptyText() {
        if (!isPrivacyAgreed()) {
            return "";
        }
        return emptyText;
    }

    /**
     * @return screenSizeText
     */
    public final String getScreenSizeText() {
        if (!isPrivacyAgreed()) {
            return "";
        }
        if (screenSizeText == null) {
            String sizeText = "";
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Width then height in pixels, e.g. "1080*2340". If this throws, the empty string
                // is cached because it is non-null.
                sizeText = dm.widthPixels + "*" + dm.heightPixels;
            } catch (Exception ignore) {

            }
            screenSizeText = sizeText;
        }
        return screenSizeText;
    }

    public String getAppName() {
        if (appName == null) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // When the app info can't be found, a fixed placeholder label is used. The label is
            // URL-encoded as UTF-8, and an encoding failure caches the empty string.
            final CharSequence label = (applicationInfo != null) ? (applicationInfo.loadLabel(packageManager)) : ("can't find app name");
            String result = "";
            try {
                result = URLEncoder.encode(label.toString(), "utf-8");
            } catch (Exception ignore) {
            }
            appName = result;
        }
        return appName;
    }

    public final String getBuildType() {
        // Only a non-empty value counts as cached, so an empty result is looked up again on every
        // call.
        if (!TextUtils.isEmpty(buildType)) {
            return buildType;
        }
        this.buildType = options.getStringValue(SDKInfo.Options.Attribute.BUILD_TYPE);
        if (TextUtils.isEmpty(this.buildType)) {
            // e.g. bizId 5 reads TMOSDK_Build_Type_5, and bizId 0 reads TMOSDK_Build_Type.
            String metaName = bizId != 0 ? META_BUILD_TYPE_KEY + "_" + bizId : META_BUILD_TYPE_KEY;
            buildType = sdkContext.getComponent(SDKFunc.class).readMetaData(metaName);
        }
        return buildType;
    }

    public final String getFlavor() {
        if (!TextUtils.isEmpty(flavor)) {
            return flavor;
        }
        this.flavor = options.getStringValue(SDKInfo.Options.Attribute.FLAVOR);
        // Same order as getBuildType: a non-empty option wins, otherwise the biz-specific manifest
        // key is read, and an empty result is not cached.
        if (TextUtils.isEmpty(this.flavor)) {
            String metaName = bizId != 0 ? META_FLAVOR_KEY + "_" + bizId : META_FLAVOR_KEY;
            flavor = sdkContext.getComponent(SDKFunc.class).readMetaData(metaName);

        }
        return flavor;
    }

    /**
     * @return suid
     */
    public String getSuid() {
        if (!isPrivacyAgreed()) {
            return "";
        }
        if (suid == null) {
            SDKFileFinder fileManager = sdkContext.getComponent(SDKFileFinder.class);
            FileSharePrefer preference = fileManager.getFileSharePrefer("txlbs_suid");
            FileSharePrefer mPreference = fileManager.getFileSharePrefer(PREF_NAME);
            // Lookup order: the txlbs_suid file (moved into PREF_NAME, then deleted), else
            // PREF_NAME, else a new uuid that is saved so later runs reuse it.
            String value = preference.getShareValue("txlbs_key_suid");
            if (TextUtils.isEmpty(value)) {
                value = mPreference.getShareValue(SUID_KEY);
                if (TextUtils.isEmpty(value)) {
                    value = sdkContext.getComponent(SDKFunc.class).uuid();
                    mPreference.saveShareValue(SUID_KEY, value);
                }
                suid = value;
            } else {
                suid = value;
                mPreference.saveShareValue(SUID_KEY, value);
                preference.deleteShare(context);
            }
        }
        return suid;
    }

    /**
     * 版本号。
     */
    public final String getVersionCode() {
        if (!TextUtils.isEmpty(versionCode)) {
            return versionCode;
        }

        // -1 means the option is unset and becomes "", which sends the lookup to meta-data; e.g.
        // option 120 gives "120".
        int ver = options.getValue(SDKInfo.Options.Attribute.VERSION_CODE, Integer.TYPE, -1);
        versionCode = ver == -1 ? "" : String.valueOf(ver);
        if (TextUtils.isEmpty(versionCode)) {
            String metaName = bizId != 0 ? META_VERSION_CODE_KEY + "_" + bizId : META_VERSION_CODE_KEY;
            versionCode = sdkContext.getComponent(SDKFunc.class).readMetaData(metaName);
        }
        return versionCode;
    }

    /**
     * 版本名称
     */
    public final String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        this.versionName = options.getStringValue(SDKInfo.Options.Attribute.VERSION_NAME);
        if (TextUtils.isEmpty(versionName)) {
            // Only a name taken from meta-data is compared with the minimum version option
            // (default "1.0.0"), passing 3 as the last argument. A lower version only logs a
            // warning and is still returned.
            String targetVersion = options.getStringValue(BizOptions.Attribute.MIN_SDK_VERSION, "1.0.0");
            String metaName = bizId != 0 ? META_VERSION_NAME_KEY + "_" + bizId : META_VERSION_NAME_KEY;
            versionName = sdkContext.getComponent(SDKFunc.class).readMetaData(metaName);
            boolean compare = SDKAndroidTools.ApiLevelUtil.compareLowThanTarget(versionName, targetVersion, 3);
            if (compare) {
                Log.w("SDK.FDA.INFO", "当前版本[" + versionName + "]低于最低版本[" + targetVersion + "]的限制，请及时更新版本");
            }
        }
        return versionName;
    }

    /**
     * @return Platforms
     */
    public final String getPlatform() {
        return PLATFORM;
    }

    /**
     * @return gl version
     */
    public int getGlEsVersion() {
        if (glEsVersion == -1) {
            ActivityManager am;
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // The reported reqGlEsVersion is cached as is; the default is used only when no
            // configuration info comes back.
            glEsVersion = info != null ? info.reqGlEsVersion : DEFAULT_GL_VERSION;
        }
        return glEsVersion;
    }

    /**
     * @return NetworkType
     */
    public final AndroidSystem.NetworkType getNetworkType() {
        if (!isPrivacyAgreed()) {
            return AndroidSystem.NetworkType.NET_UNKNOWN;
        }
        return NetUtil.getNetworkType(context);
    }

    public final int getSdkInt() {
        // 0 is not a real API level, so callers can use it to spot the unconsented case.
        if (!isPrivacyAgreed()) {
            return 0;
        }
        return Build.VERSION.SDK_INT;
    }

    public int[] getScreenSize() {
        if (screenSize == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            // Cached once as {x, y} from the default display. The same array is returned on every
            // call, so a caller that writes to it changes the cache. Neither this nor the width
            // and height getters checks the privacy option.
            windowManager.getDefaultDisplay().getSize(point);
            screenSize = new int[]{point.x, point.y};
        }
        return screenSize;
    }

    public int getScreenHeight() {
        if (screenHeight == -1) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public final int getScreenArea() {
        // e.g. 1080 × 2340 gives 2,527,200.
        return getScreenWidth() * getScreenHeight();
    }

    public int getScreenWidth() {
        if (screenWidth == -1) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }


}
