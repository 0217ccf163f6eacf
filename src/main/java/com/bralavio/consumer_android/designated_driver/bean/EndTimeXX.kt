/*
 * Carries one moment as several preformatted strings plus a stamp, all non-null.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class EndTimeXX(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
