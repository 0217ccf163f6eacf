package com.bralavio.consumer_android.utils

import android.content.Context

/**
 * 读取 assets 里的 json 文件
 */
class GetJsonDataUtil {
    fun getJson(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
