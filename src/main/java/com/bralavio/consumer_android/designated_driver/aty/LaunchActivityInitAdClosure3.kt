/*
 * Listener for OSET SDK initialization that writes a debug log line on error or success and does
 * nothing else.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.util.Log

import com.kc.openset.listener.OSETInitListener

class LaunchActivityInitAdClosure3 internal constructor() : OSETInitListener {
    override fun onError(s: String) {
        Log.d("OSETSDK:  ","初始化失败2")
    }

    override fun onSuccess() {
        Log.d("OSETSDK:  ","初始化成功2")
    }
}
