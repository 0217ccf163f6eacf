/*
 * Immutable data class with four non-null String fields: Ymd, YmdHis, mdHi, stamp.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class UseEndTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
