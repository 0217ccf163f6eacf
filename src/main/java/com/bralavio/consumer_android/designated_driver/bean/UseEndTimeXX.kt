/*
 * Same four-string shape as TimeXXXX, but a distinct type, so the generated equals never matches a
 * TimeXXXX.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class UseEndTimeXX(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
