/*
 * Flat record of two string fields and five independent boolean flags; no field is derived from
 * another.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderPayIsOpen(
    val is_true_company: String,
    val reduction_amount: String,
    val alipay: Boolean,
    val quickpay: Boolean,
    val ebuspay: Boolean,
    val wexinpay: Boolean,
    val wallet: Boolean
)
