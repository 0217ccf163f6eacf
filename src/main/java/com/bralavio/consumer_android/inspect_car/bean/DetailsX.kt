/*
 * Describes one coupon's details, with its usage window held in UseStartTime and UseEndTime
 * objects.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class DetailsX(
    val bear_price: String,
    val can_use_day: String,
    val coupon_mode_code: String,
    val coupon_tag: String,
    val description: String,
    val full_price: String,
    val grant_quantity: String,
    val id: String,
    val inspection: String,
    val is_del: String,
    val max_count: String,
    val max_hold_count: String,
    val name: String,
    val other_activity_tag: String,
    val quantity: String,
    val sub_price: String,
    val use_end_time: UseEndTime,
    val use_start_time: UseStartTime
)
