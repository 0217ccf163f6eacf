/*
 * Holds one timestamp as several preformatted strings plus a stamp.
 */
package com.bralavio.consumer_android.dada.json

data class CreateTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
