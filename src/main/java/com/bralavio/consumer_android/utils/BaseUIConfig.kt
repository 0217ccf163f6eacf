package com.bralavio.consumer_android.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * 一键登录授权页配置的基类：屏幕尺寸（dp）与“切换其他登录方式”按钮
 */
abstract class BaseUIConfig(protected val mActivity: Activity, protected val mAuthHelper: PhoneNumberAuthHelper) {
    protected var mScreenWidthDp = 0
    protected var mScreenHeightDp = 0

    abstract fun configAuthPage()

    protected fun updateScreenSize(authPageScreenOrientation: Int) {
        val metrics = mActivity.resources.displayMetrics
        val width = (metrics.widthPixels / metrics.density).toInt()
        val height = (metrics.heightPixels / metrics.density).toInt()
        val landscape = authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        mScreenWidthDp = if (landscape) maxOf(width, height) else minOf(width, height)
        mScreenHeightDp = if (landscape) minOf(width, height) else maxOf(width, height)
    }

    /** 授权页上“切换到其他方式”，marginTop 单位 dp */
    protected fun initSwitchView(marginTop: Int): View {
        val switchTv = TextView(mActivity)
        switchTv.text = "切换到其他方式"
        switchTv.textSize = 13f
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.topMargin = (marginTop * mActivity.resources.displayMetrics.density).toInt()
        switchTv.layoutParams = params
        switchTv.gravity = Gravity.CENTER
        return switchTv
    }
}
