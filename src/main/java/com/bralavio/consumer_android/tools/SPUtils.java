package com.bralavio.consumer_android.tools;

import android.content.Context;

import com.bralavio.consumer_android.utils.MMKVUtils;

/**
 * 旧版页面的本地存储：与 Kotlin 页面共用 MMKVUtils 的同一存储（token、user_phone、city_tag 等键相同）
 */
public class SPUtils {

    public static String getString(Context context, String key, String defValue) {
        return MMKVUtils.INSTANCE.getMmkv().decodeString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        MMKVUtils.INSTANCE.encode(key, value == null ? "" : value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        MMKVUtils.INSTANCE.encode(key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        MMKVUtils.INSTANCE.encode(key, value);
    }
}
