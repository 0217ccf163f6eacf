/*
 * Immutable end-time value of four string fields, compared by value.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class UseEndTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
