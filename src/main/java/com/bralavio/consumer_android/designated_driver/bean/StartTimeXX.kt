/*
 * Holds one moment as four strings; nothing keeps the formats consistent with each other.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StartTimeXX(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
