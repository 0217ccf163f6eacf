/*
 * Pairs sub_price with coupon_code, both kept as read-only strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CouMode(
    val sub_price: String,
    val coupon_code: String
)
