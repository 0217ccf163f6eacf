package com.bralavio.consumer_android.designated_driver.bean

/**
 *     DESCRIBE : assignment time in several formats
 */
data class AssignTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
