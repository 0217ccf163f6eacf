package com.bralavio.consumer_android.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat

/**
 * 状态栏：透明、颜色、黑色字体
 */
object WtStatusBarUtil {
    @JvmStatic
    fun transparencyBar(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, dark: Boolean, fullScreen: Boolean) {
        var flags = if (fullScreen) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else 0
        if (dark) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.decorView.systemUiVisibility = flags
    }

    /** 精确减法: v1 - v2 */
    @JvmStatic
    fun sub(v1: Double, v2: Double): Double =
        java.math.BigDecimal(v1.toString()).subtract(java.math.BigDecimal(v2.toString())).toDouble()
}
