/*
 * Immutable coupon record whose price, time-stamp and day fields are all strings, so callers must
 * parse them before doing arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class NewCouponBeanItem(
    val coupon_mode_code: String,
    val end_time_stamp: String,
    val full_price: String,
    val name: String,
    val use_type: String,
    val use_days: String,
    val sub_price: String,
    val use_time: UseTime,
    val time_synchronization: List<TimeSynchronizationX>,
    val use_end_time_stamp: String
)
