package com.bralavio.consumer_android.designated_driver.bean

/**
 *     DESCRIBE :  Coupon list Bean
 */
data class AllResult(
    val city: City,
    val coupon_code: String,
    val coupon_mode: CouponMode,
    val id: String,
    val is_del: String,
    val source: Source,
    val status: StatusX,
    val time: TimeX,
    val use_time: UseTime
)
