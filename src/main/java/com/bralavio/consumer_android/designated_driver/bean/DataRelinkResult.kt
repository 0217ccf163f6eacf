/*
 * Value record of one order entry: order_time and status are nested types, while amount stays a
 * string.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataRelinkResult(
        val billno: String,
        val order_time: OrderTime,
        val inspection_order_code: String,
        val status: Status,
        val amount: String,
        val order_tag_num: String
)
