/*
 * Immutable record of one team history entry; its status codes, timestamp and prices are all
 * Strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Status checks compare text, so type is tested against "0" to "3" as strings.
 */
data class TeamHisBeanItem(
    val coupon_mode_code: String,
    val coupon_name: String,
    val end_time: String,
    val full_price: String,
    val group_activity_code: String,
    //是不是新用户专享：S1R0、重复:S1R1 、未购买:S0R1
    val is_new_consumer: String,
    val group_activity_record_code: String,
    val group_num: String,
    val name: String,
    val time_stamp: String,
    val num: String,
    val sub_price: String,
    // 0 开团中 1成团 2拼团成功 3拼团失败
    val type: String
)
