/*
 * Holds one time value as strings Ymd, YmdHis, mdHi and stamp.
 */
package com.bralavio.consumer_android.run_errand.bean

data class TakeTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
