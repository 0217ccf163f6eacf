/*
 * Immutable track entry of five non-null strings; equality compares all five.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataTrackBeanItem(
    val Ymd: String,
    val YmdHis: String,
    val mdHi: String,
    val name: String,
    val stamp: String
)
