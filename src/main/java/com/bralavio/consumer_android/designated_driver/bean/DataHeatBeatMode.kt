/*
 * Pairs a mode string with a nested DataWaitDriver value, compared by value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataHeatBeatMode(
    val heat_beat_mode: String,
    val data: DataWaitDriver
)
