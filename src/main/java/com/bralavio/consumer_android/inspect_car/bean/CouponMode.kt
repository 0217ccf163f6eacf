/*
 * Immutable data class that pairs a coupon mode code with its DetailsX record.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class CouponMode(
    val coupon_mode_code: String,
    val details: DetailsX
)
