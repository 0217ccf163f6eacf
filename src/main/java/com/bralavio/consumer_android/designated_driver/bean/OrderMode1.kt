/*
 * Pairs an order mode code with its name; equality compares both strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderMode1(
        val order_mode_code: String,
        val name: String
)
