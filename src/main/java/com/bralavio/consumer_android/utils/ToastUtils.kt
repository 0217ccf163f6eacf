/*
 * Shows toast messages with the application context: show reuses one cached long toast and swaps
 * its text on later calls, while showShort builds a new short toast each time.
 */
package com.bralavio.consumer_android.utils

import android.widget.Toast

import com.bralavio.consumer_android.base.BaseApplication

import kotlin.jvm.JvmStatic

object ToastUtils {
    private var toast: Toast? = null

    @JvmStatic
    fun show(msg: String?) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.instance().applicationContext, msg, Toast.LENGTH_LONG)
        } else {
            toast!!.setText(msg)
        }
        toast!!.show()
    }

    fun showShort(msg: String) {
        Toast.makeText(BaseApplication.instance().applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
