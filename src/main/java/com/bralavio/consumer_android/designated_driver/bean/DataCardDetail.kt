/*
 * Holds one card's detail record; all thirteen fields, counts and amount included, are non-null
 * Strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataCardDetail(
    val buy_time: String,
    val enable_time: String,
    val expire_time: String,
    val used_num: String,
    val order_no: String,
    val limit_num: String,
    val amount: String,
    val pay_channel: String,
    val card_name: String,
    val type: String,
    val last_num: String,
    val card_details_code: String,
    val has: String
)
