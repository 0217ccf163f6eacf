/*
 * Five non-null strings: order_code, billno, start_name, order_time, end_name, compared field by
 * field.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class UseCardResult(
    val order_code: String,
    val billno: String,
    val start_name: String,
    val order_time: String,
    val end_name: String
)
