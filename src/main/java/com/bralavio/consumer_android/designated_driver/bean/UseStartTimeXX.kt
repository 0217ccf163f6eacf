/*
 * Field-for-field twin of UseEndTimeXX, but a separate class, so neither type can stand in for the
 * other.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class UseStartTimeXX(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
