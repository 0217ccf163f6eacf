/*
 * Immutable value holding Ymd, YmdHis, mdHi and stamp, all four typed as strings.
 */
package com.bralavio.consumer_android.run_errand.bean

data class GoWayTime(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val stamp: String
)
