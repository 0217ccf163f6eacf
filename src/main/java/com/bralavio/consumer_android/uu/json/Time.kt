/*
 * Carries one moment as several preformatted strings, including a stamp.
 */
package com.bralavio.consumer_android.uu.json

data class Time(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
