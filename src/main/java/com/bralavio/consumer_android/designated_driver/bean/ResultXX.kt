package com.bralavio.consumer_android.designated_driver.bean

//优惠券
data class ResultXX(
    val city: CityXXXX,
    val coupon_code: String,
    val coupon_mode: CouponModeXX,
    val id: String,
    val is_del: String,
    val source: SourceXX,
    val status: StatusXXXXX,
    val time: TimeXXXXX,
    val use_time: UseTimeXX
)
