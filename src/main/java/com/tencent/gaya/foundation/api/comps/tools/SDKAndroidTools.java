/*
 * Android helpers shared across the SDK: one lazily started, process-wide background Looper, a
 * lookup of an application meta-data value, and a comparator for dotted numeric version strings.
 * None of them throws to the caller; failures fall back to an empty string or a zero comparison.
 */
package com.tencent.gaya.foundation.api.comps.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.tencent.gaya.framework.tools.TextUtils;

public final class SDKAndroidTools {

    /**
     * Written once under the class lock and read without it; volatile makes the fully set
     * reference visible to threads that skip the lock.
     */
    private static volatile Looper theLooper;

    public static Looper getDefBackgroundLooper() {
        // Double-checked: the outer test avoids locking after the first call, and the inner one
        // stops two racing callers from starting two threads.
        if (theLooper == null) {
            synchronized (SDKAndroidTools.class) {
                if (theLooper == null) {
                    HandlerThread thread = new HandlerThread("oms-dbl");
                    thread.start();
                    // getLooper waits until the started thread has prepared its Looper, so the
                    // stored value is ready to use.
                    theLooper = thread.getLooper();
                }
            }
        }
        return theLooper;
    }

    //读取manifest文件的值
    public static String readManifestMetaData(Context context, String key) {
        // An empty string comes back when the context is null, the package lookup fails, there is
        // no meta-data or the key is absent; any other value, such as an integer, is turned into
        // text by String.valueOf.
        if (context == null) return "";

        String packageName = context.getPackageName();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("", e.getMessage(), e);
        }

        if (applicationInfo == null) {
            return "";
        }

        Bundle metaData = applicationInfo.metaData;
        if (metaData == null) {
            return "";
        }

        Object what = metaData.get(key);
        if (what != null) {
            return String.valueOf(what);
        }

        return "";

    }

    public static class ApiLevelUtil {

        public static boolean compareEqualsTarget(String api, String target, int s) {
            return ApiLevelUtil.compareTo(api, target, s) == 0;
        }

        public static boolean compareHighThanTarget(String api, String target, int s) {
            return ApiLevelUtil.compareTo(api, target, s) > 0;
        }

        public static boolean compareLowThanTarget(String api, String target, int s) {
            return ApiLevelUtil.compareTo(api, target, s) < 0;
        }

        /**
         * Compares the first s dot-separated numeric parts, padding the shorter string with 0, and
         * stops at the first difference; e.g. "1.2.3" vs "1.10" with s=3 gives 1=1, then 2<10, so
         * -1. Empty input, equal strings or s<=0 give 0, and a part that fails to parse is passed
         * over because result is still 0 at that point.
         */
        public static int compareTo(String api, String target, int s) {
            if (TextUtils.isEmpty(api) || TextUtils.isEmpty(target)) {
                return 0;
            }
            if (api.equals(target)) {
                return 0;
            }

            String[] apissSplits = api.split("\\.");
            String[] targetSplits = target.split("\\.");

            int result = 0;
            for (int i = 0; i < s; i++) {
                String srcInt = i < apissSplits.length ? apissSplits[i] : "0";
                String tarInt = i < targetSplits.length ? targetSplits[i] : "0";

                try {
                    Integer src = Integer.valueOf(Integer.parseInt(srcInt));
                    Integer tar = Integer.valueOf(Integer.parseInt(tarInt));
                    result = src.compareTo(tar);

                    if (result != 0) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return result;
        }
    }
}
