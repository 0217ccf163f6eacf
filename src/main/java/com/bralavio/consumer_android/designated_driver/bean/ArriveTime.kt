package com.bralavio.consumer_android.designated_driver.bean

/**
 *     DESCRIBE : arrival time in several formats
 */
data class ArriveTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
