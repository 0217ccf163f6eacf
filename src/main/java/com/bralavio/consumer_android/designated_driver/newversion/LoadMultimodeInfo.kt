/*
 * Fetches the city configuration, stores its multi_mode flag on NewMainActivity, and switches the
 * call-driver layouts between multi-mode and standard. It then runs the follow-up step for that
 * mode.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.MultimodeInfo
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * This is a suspend function, so it must run inside a coroutine. It catches nothing, so request or
 * parse failures propagate to the caller. It changes views, so it must resume on the main thread.
 */
suspend fun loadMultimodeInfo(activity: NewMainActivity){
    val info: MultimodeInfo = RxHttp.postForm("home/cityConfig")
            .setDomainTonormalIfAbsent()
            .toParser(MultimodeInfoParser())
            .await()
    // The flag is stored before any views change, so later code on the activity reads the same
    // value.
    activity.isMultiMode = info.multi_mode
    Log.e("TAG", "历史按钮 获取到isMultiMode=" + activity.isMultiMode)
    // Only the exact string "1" selects multi-mode; "0", null or any other value shows the
    // standard layouts.
    if ("1" == activity.isMultiMode) {
        activity.findViewById<LinearLayout>(R.id.main_call_driver).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.main_call_driver_new).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.main_call_driver_multimode).visibility = View.VISIBLE
        activity.findViewById<RelativeLayout>(R.id.jifeiguize_rel).visibility = View.GONE
    } else {
        activity.findViewById<LinearLayout>(R.id.main_call_driver).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.main_call_driver_new).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.main_call_driver_multimode).visibility = View.GONE
        activity.findViewById<RelativeLayout>(R.id.jifeiguize_rel).visibility = View.VISIBLE
    }
    // This check runs after the layout switch, so initOrderMultiModeLists or showEndAddressView
    // runs once the matching views are visible.
    if ("1" == activity.isMultiMode) {
        activity.initOrderMultiModeLists()
    } else {
        activity.showEndAddressView()
    }
}
