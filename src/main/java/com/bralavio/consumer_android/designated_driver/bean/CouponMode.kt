/*
 * Ties a coupon_mode_code string to a Details object, and equals also compares the two Details
 * values.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CouponMode(
    val coupon_mode_code: String,
    val details: Details
)
