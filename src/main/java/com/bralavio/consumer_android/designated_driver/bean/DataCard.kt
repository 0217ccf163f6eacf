/*
 * Holds one card record as a data class, with equality and copies built from all thirteen fields.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataCard(
    val card_code: String,
    val limit_num: String,
    val used_num: String,
    val enable_time: String,
    val card_name: String,
    val card_type: String,
    val card_state: String,
    val last_num: String,
    val msg: String,
    val expire: String,
    val card_details_code: String,
    val is_true: String,
    val has: String
)
