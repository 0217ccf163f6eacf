package com.bralavio.consumer_android.designated_driver.bean

/**
 * 前往时间
 */
data class GoWayTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
