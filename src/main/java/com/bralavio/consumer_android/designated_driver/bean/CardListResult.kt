/*
 * Holds one CardList entry; buy_time and expire_time are kept as plain strings, not dates.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CardListResult(
    val card_details_code: String,
    val card_code: String,
    val limit_num: String,
    val expire_time: String,
    val card_name: String,
    val buy_time: String
)
