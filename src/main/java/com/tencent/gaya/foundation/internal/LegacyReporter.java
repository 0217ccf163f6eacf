/*
 * Wraps the static UserAction reporting API so that every call does nothing, or returns an empty
 * string or false, until initSdk has set enabled. initSdk first checks that a UserAction class can
 * be loaded. It then reads the library version directly, or on failure by reflection guided by the
 * exception text, and enables reporting only when that version compares at least "3.1.2". All
 * state is static and shared by the whole process; nothing shown sets enabled back to false, so
 * once on it stays on.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.tmsbeacon.event.UserAction;
import com.tencent.tmsbeacon.event.open.BeaconInitException;
import com.tencent.tmsbeacon.upload.InitHandleListener;
import com.tencent.tmsbeacon.upload.TunnelInfo;
import com.tencent.tmsbeacon.upload.UploadHandleListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class LegacyReporter {

    /**
     * Version found by initSdk; cleared to null before each read, so it stays null when both ways
     * of reading fail.
     */
    public static String sdkVersion;

    /**
     * Gates every wrapper below; written only by initSdk.
     */
    public static boolean enabled;

    public static String getCloudParas(String key) {
        if (enabled) {
            return UserAction.getCloudParas(key);
        }
        return "";
    }

    public static void uploadRecords() {
        if (enabled) {
            UserAction.doUploadRecords();
        }
    }

    public static void initSdk(Context context) {
        try {
            // If this class cannot be loaded, initSdk returns at once, leaving enabled as it was
            // and sdkVersion untouched.
            Class.forName("com.tencent.beacon.event.UserAction");
            sdkVersion = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {

            sdkVersion = UserAction.getSDKVersion();
        } catch (Exception e) {
            e.printStackTrace();

            // getSDKVersion异常时，从异常信息中解析出类名与方法名，通过反射读取版本号
            try {
                // The message is expected to hold a qualified Class.method name followed by "(";
                // for text containing com.a.B.v() this gives typeMethodName com.a.B.v, className
                // com.a.B and methodName v. A missing marker or null message throws here and is
                // caught below, leaving sdkVersion null.
                String message = e.getMessage();
                String typeMethodName = message.substring(message.indexOf("com"), message.indexOf("("));

                String className = typeMethodName.substring(0, typeMethodName.lastIndexOf('.'));
                String methodName = typeMethodName.substring(typeMethodName.lastIndexOf('.') + 1);
                Class<?> loaded = Class.forName(className);
                Object obj;
                try {
                    // 尝试从构造函数直接获取实例
                    Constructor<?> constructor = loaded.getConstructor(Context.class);
                    constructor.setAccessible(true);
                    obj = constructor.newInstance(context);
                } catch (Exception pe) {
                    // 当获取不到构造函数时，尝试从静态方法获取实例
                    Method factoryMethod = loaded.getDeclaredMethod("a", Context.class);
                    obj = factoryMethod.invoke(null, context);
                }
                // Invoked with no arguments and cast to String; any failure, including a
                // non-String result, lands in the catch below.
                Method versionMethod = loaded.getMethod(methodName);
                sdkVersion = (String) versionMethod.invoke(obj);
            } catch (Exception ef) {
                ef.printStackTrace();
            }
        }

        // Only a version comparing at or above 3.1.2 turns reporting on; a lower one leaves
        // enabled unchanged rather than clearing it.
        if (sdkVersion != null && isVersionAtLeast(sdkVersion, "3.1.2")) {
            enabled = true;
        }
    }

    /**
     * Compares dot-separated parts by their leading numeric value, so "3.1.10" is above "3.1.2";
     * missing parts count as zero.
     */
    public static boolean isVersionAtLeast(String actual, String target) {
        String[] a = actual.split("\\.");
        String[] t = target.split("\\.");
        for (int i = 0; i < Math.max(a.length, t.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < t.length ? leadingNumber(t[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static long leadingNumber(String part) {
        long n = 0;
        for (int i = 0; i < part.length() && i < 18; i++) {
            char c = part.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            n = n * 10 + (c - '0');
        }
        return n;
    }

    /**
     * 获取SDKVersion
     */
    public static String getSdkVersion() {
        if (enabled) {
            // Asks the library each time rather than returning the cached sdkVersion.
            return UserAction.getSDKVersion();
        }
        return "";
    }

    /**
     * 初始化上报组件。
     */
    public static void initUserAction(Context context) {
        if (enabled) {
            try {
                // Initialisation failures are printed and swallowed, so callers cannot tell from
                // the return whether it succeeded.
                UserAction.initUserAction(context);
            } catch (BeaconInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化上报组件
     */
    public static void initUserAction(Context context, boolean isBackgroundReport) {
        if (enabled) {
            try {
                UserAction.initUserAction(context, isBackgroundReport);
            } catch (BeaconInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化上报组件
     */
    public static void initUserAction(Context context, boolean isBackgroundReport, long delayMillis) {
        if (enabled) {
            try {
                UserAction.initUserAction(context, isBackgroundReport, delayMillis);
            } catch (BeaconInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化上报组件
     */
    public static void initUserAction(Context context, boolean isBackgroundReport, long delayMillis,
                                      InitHandleListener initListener, UploadHandleListener uploadListener) {
        if (enabled) {
            try {
                UserAction.initUserAction(context, isBackgroundReport, delayMillis, initListener, uploadListener);
            } catch (BeaconInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启日志
     */
    public static void setLogEnabled(boolean isPrintLog, boolean isWriteLog) {
        if (enabled) {
            UserAction.setLogAble(isPrintLog, isWriteLog);
        }
    }

    /**
     * 设置appKey
     */
    public static void setAppKey(String appKey) {
        if (enabled) {
            UserAction.setAppKey(appKey);
        }
    }

    /**
     * 设置应用版本
     */
    public static void setAppVersion(String appVersion) {
        if (enabled) {
            UserAction.setAppVersion(appVersion);
        }
    }

    /**
     * 设置渠道ID
     */
    public static void setChannelId(String channelID) {
        if (enabled) {
            UserAction.setChannelID(channelID);
        }
    }

    /**
     * 设置用户ID
     */
    public static void setUserId(String type, String id) {
        if (enabled) {
            UserAction.setUserID(type, id);
        }
    }

    /**
     * 设置用户ID
     */
    public static void setUserId(String userID) {
        if (enabled) {
            UserAction.setUserID(userID);
        }
    }

    /**
     * 设置OmgId
     */
    public static void setOmgId(String omgId) {
        // Needs both enabled and a live library version at or above 3.2.0 by the same
        // comparison; otherwise the ID is dropped without notice.
        if (enabled && isVersionAtLeast(UserAction.getSDKVersion(), "3.2.0")) {
            UserAction.setOmgId(omgId);
        }
    }

    /**
     * 设置QQ号
     */
    public static void setQq(String qq) {
        if (enabled) {
            UserAction.setQQ(qq);
        }
    }

    /**
     * 上报用户行为事件
     */
    public static boolean onUserAction(String eventCode, boolean isSucceed, long costTime,
                                       long returnCode, Map<String, String> records, boolean isRealTime) {
        // Returns the library's result when enabled and false otherwise, so false can also mean
        // reporting was off.
        if (enabled) {
            return UserAction.onUserAction(eventCode, isSucceed, costTime,
                    returnCode, records, isRealTime);
        }
        return false;
    }

    /**
     * 上报用户行为事件
     */
    public static boolean onUserAction(String eventCode, boolean isSucceed, long costTime,
                                       long returnCode, Map<String, String> records, boolean isRealTime,
                                       boolean isAppVer) {
        if (enabled) {
            return UserAction.onUserAction(eventCode, isSucceed, costTime,
                    returnCode, records, isRealTime, isAppVer);
        }
        return false;
    }

    /**
     * 进入页面时调用
     *
     * @param pageName 页面名称
     */
    public static void onPageIn(String pageName) {
        if (enabled) {
            UserAction.onPageIn(pageName);
        }
    }

    /**
     * 离开页面时调用
     */
    public static void onPageOut(String pageName) {
        if (enabled) {
            UserAction.onPageOut(pageName);
        }
    }

    /**
     * 手动设置上报方式
     */
    public static void setUploadMode(boolean isRealTimeUpload) {
        if (enabled) {
            UserAction.setUploadMode(isRealTimeUpload);
        }
    }

    /**
     * 设置上报域名
     *
     * @param realtimeDomain 实时接口
     * @param backupDomain   备用接口
     */
    public static void setReportDomain(String realtimeDomain, String backupDomain) {
        if (enabled) {
            UserAction.setReportDomain(realtimeDomain, backupDomain);
        }
    }

    /**
     * 上报登录事件
     */
    public static boolean reportLoginEvent(boolean isLoginSucceed, long costTime, Map<String, String> records) {
        if (enabled) {
            return UserAction.loginEvent(isLoginSucceed, costTime, records);
        }
        return false;
    }

    /**
     * 上报用户行为事件到指定URL
     */
    public static void onUserActionToTunnel(String eventCode, String desturl, Map<String, String> records,
                                            boolean isRealTime, boolean isAppVer) {
        if (enabled) {
            UserAction.onUserActionToTunnel(eventCode, desturl, records, isRealTime, isAppVer);
        }
    }

    /**
     * 上报用户行为事件到指定URL
     */
    public static void onUserActionToTunnel(String eventCode, String desturl, boolean isSucceed, long costTime,
                                            long returnCode, Map<String, String> records,
                                            boolean isRealTime, boolean isAppVer) {
        if (enabled) {
            UserAction.onUserActionToTunnel(eventCode, desturl, isSucceed, costTime,
                    returnCode, records, isRealTime, isAppVer);
        }
    }

    /**
     * 注册上报通道
     */
    public static void registerTunnel(String appKey, String tag, String url) {
        if (enabled) {
            // Wraps the three strings in a TunnelInfo before registering it.
            UserAction.registerTunnel(new TunnelInfo(appKey, tag, url));
        }
    }

    /**
     * 设置额外信息
     */
    public static void setAdditionalInfo(String eventCode, Map<String, String> records) {
        if (enabled) {
            UserAction.setAdditionalInfo(eventCode, records);
        }
    }

    /**
     * 设置额外信息
     */
    public static void setAdditionalInfo(Map<String, String> records) {
        if (enabled) {
            UserAction.setAdditionalInfo(records);
        }
    }

    /**
     * 将缓存对象写入数据库
     */
    public static void flushObjectsToDb(boolean forceWriteToDb) {
        if (enabled) {
            UserAction.flushObjectsToDB(forceWriteToDb);
        }
    }
}
