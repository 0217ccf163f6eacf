/*
 * Immutable start-time value with the same four string fields as UseEndTime.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class UseStartTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
