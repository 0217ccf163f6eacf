/*
 * Separate type with EditTime's four string fields; the two aren't interchangeable.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class EndTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
