package com.bralavio.consumer_android.designated_driver.bean

/**
 * 费用预估
 */
data class EstimatedPrice(
    val amount: String,
    val coupon_amount: String,
    val distance: String
)
