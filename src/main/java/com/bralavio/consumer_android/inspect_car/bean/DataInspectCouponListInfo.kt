/*
 * Pairs a coupon's code string with its CouponMode; both are non-null.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class DataInspectCouponListInfo(
    val coupon_code: String,
    val coupon_mode: CouponMode
)
