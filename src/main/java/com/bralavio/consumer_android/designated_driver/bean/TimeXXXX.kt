/*
 * Immutable value of four non-null strings, Ymd, YmdHis, mdHi and stamp, compared field by field.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class TimeXXXX(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
