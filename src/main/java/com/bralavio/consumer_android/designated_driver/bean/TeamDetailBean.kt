/*
 * Immutable value holder for one team detail; every field is a String, so prices need parsing
 * before any arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class TeamDetailBean (
    val end_time: String,
    val full_price: String,
    val group_activity_record_code: String,
    val group_num: String,
    val num: String,
    val send_type: String,
    val sub_price: String
)
