package com.bralavio.consumer_android.designated_driver.bean

//优惠券
data class ResultX(
    val city: CityXX,
    val coupon_code: String,
    val coupon_mode: CouponModeX,
    val id: String,
    val is_del: String,
    val source: SourceX,
    val status: StatusXXX,
    val time: TimeXXX,
    val use_time: UseTimeX
)
