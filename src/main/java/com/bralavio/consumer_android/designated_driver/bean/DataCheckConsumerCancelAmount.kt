/*
 * Pairs an order code with its cancel amount, both kept as text.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataCheckConsumerCancelAmount(
    val order_code: String,
    val amount: String
)
