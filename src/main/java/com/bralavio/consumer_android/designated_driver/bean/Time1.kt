/*
 * Has the same four string fields as Time but is a separate type, so the two cannot be used in
 * place of each other.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Time1(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
