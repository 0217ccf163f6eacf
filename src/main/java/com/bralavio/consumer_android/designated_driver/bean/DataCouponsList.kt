package com.bralavio.consumer_android.designated_driver.bean

/**
 * 优惠券列表 (coupon/couponLists): 全部、可使用、不可使用
 */
data class DataCouponsList(
    val all: All,
    val can: Can,
    val un_can: UnCan
)
