/*
 * Holds four string fields; price stays a string, so arithmetic needs parsing first.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CardResult(
    val card_code: String,
    val name: String,
    val price: String,
    val city_name: String
)
