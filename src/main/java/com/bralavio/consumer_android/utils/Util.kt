package com.bralavio.consumer_android.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * 微信分享缩略图
 */
object Util {
    @JvmStatic
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }
}
