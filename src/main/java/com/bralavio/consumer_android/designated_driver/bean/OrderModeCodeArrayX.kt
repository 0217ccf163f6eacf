/*
 * Pairs a display name with an order mode code; both are non-null strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderModeCodeArrayX(
    val name: String,
    val order_mode_code: String
)
