/*
 * Immutable data holder of seven String properties, so any numeric or flag values must be parsed
 * by callers.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DelayInfo(
    val is_open: String,
    val fee_top: String,
    val delay_fee: String,
    val type: String,
    val go_way_time_greater_amount: String,
    val go_way_time_less_amount: String,
    val duration:String,
)
