/*
 * Wraps a single order mode code string; equality compares only that code.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderMode(
    val order_mode_code: String
)
