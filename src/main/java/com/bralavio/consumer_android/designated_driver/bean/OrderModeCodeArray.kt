/*
 * Has the same two fields as OrderMode1 in reverse order, so destructuring yields the name first.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderModeCodeArray(
        val name: String,
        val order_mode_code: String
)
