/*
 * Listener for ADSuyi SDK initialization that writes a debug log line on success or failure and
 * does nothing else.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.util.Log

import cn.zalretro.adsuyi.listener.ADSuyiInitListener

class LaunchActivityInitAdClosure2 internal constructor() : ADSuyiInitListener {
    override fun onSuccess() {
        Log.d("ADSuyiSdk:  ", "初始化成功1")
    }

    /**
     * The error argument is not included in the log.
     */
    override fun onFailed(error: String) {
        Log.d("ADSuyiSdk:  ", "error")
    }
}
