/*
 * Wraps a single pay flag, is_pay, held as a String, not a Boolean.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataCheckOrderPay(
    val is_pay: String
)
