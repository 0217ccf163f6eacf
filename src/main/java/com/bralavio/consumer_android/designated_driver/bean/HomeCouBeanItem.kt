/*
 * One coupon record. Its prices are Doubles, while its validity start and end timestamps are
 * Strings that callers must parse.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class HomeCouBeanItem(
    val full_price: Double,
    val map_coupon_code: String,
    val name: String,
    val sub_price: Double,
    val use_end_time_stamp: String,
    val use_start_time_stamp: String
)
