package com.bralavio.consumer_android.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备ID：ANDROID_ID，取不到时生成一个并保存
 */
object DeviceIdUtil {
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!ToolsUtils.isNullString(androidId)) return androidId
        val saved = MMKVUtils.decodeString("device_uuid")
        if (!ToolsUtils.isNullString(saved)) return saved!!
        return UUID.randomUUID().toString().also { MMKVUtils.encode("device_uuid", it) }
    }
}
