/*
 * Immutable data-class record of one order mode: code, name, default flag and label list.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderModeItem(
    val order_mode_code: String,
    val name: String,
    val is_default: String,
    val label: List<String>
)
