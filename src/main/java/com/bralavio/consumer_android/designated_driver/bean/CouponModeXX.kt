/*
 * Holds coupon_mode_code with a Details object, and copy() can swap either field into a new
 * instance.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CouponModeXX(
    val coupon_mode_code: String,
    val details: Details
)
