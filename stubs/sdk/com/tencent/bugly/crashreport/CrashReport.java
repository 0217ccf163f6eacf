// Stand-in for Bugly's CrashReport: the served SDK contacts its remote crash-report server as soon as it starts,
// and no outside server can be reached from here. It only keeps the app id; nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}
