package com.bralavio.consumer_android.designated_driver.bean

/**
 * Has the same fields as TimeSynchronization but is a distinct type that cannot be assigned to it.
 */
data class TimeSynchronizationX(
    val end_time: String,
    val end_time_format: String,
    val start_time: String,
    val start_time_format: String
)
