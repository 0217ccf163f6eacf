package com.bralavio.consumer_android.designated_driver.bean

/**
 * Holds only the raw start and end strings, with no formatted versions.
 */
data class TimeSynchronizationInfo(
    val start_time: String,
    val end_time: String
)
