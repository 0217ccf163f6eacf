package com.bralavio.consumer_android.designated_driver.bean

/**
 *     DESCRIBE :  Coupon list Bean
 */
data class All(
    val count: Int,
    val result: List<AllResult>
)
