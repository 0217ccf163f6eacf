/*
 * Logs a long string at error level in 3000-character pieces.
 */
package com.bralavio.consumer_android.tools;

import android.util.Log;

/**
 * 打印长日志：logcat 单条约 4000 字符上限，超出部分分段输出
 */
public class LogUtil {
    private static final int MAX = 3000;

    public static void longlog(String tag, String msg) {
        if (msg == null) {
            Log.e(tag, "null");
            return;
        }
        // 7000 characters log as 3000, 3000 and 1000; an empty string logs nothing.
        for (int i = 0; i < msg.length(); i += MAX) {
            Log.e(tag, msg.substring(i, Math.min(msg.length(), i + MAX)));
        }
    }
}
