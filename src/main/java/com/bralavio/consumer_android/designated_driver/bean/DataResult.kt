/*
 * Only isChoose is mutable, and changing it changes equals and hashCode.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataResult (
        val amount: String,
        var isChoose: Boolean,
        val order_dynamic_markup_code: String
)
