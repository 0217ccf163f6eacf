/*
 * Describes one coupon rule an inspection can grant. Every amount, count and day figure is kept as
 * a string, so it must be parsed before any arithmetic. The scan, show and status flags reuse the
 * driver bean types.
 */
package com.bralavio.consumer_android.inspect_car.bean

import com.bralavio.consumer_android.designated_driver.bean.IsScan
import com.bralavio.consumer_android.designated_driver.bean.IsShow
import com.bralavio.consumer_android.designated_driver.bean.Status

/**
 * Equality compares all twenty-one fields, and the list type's lookups depend on it.
 */
data class DataCanInspectionSendCouponModeInfo(
    val bear_price: String,
    val can_use_day: String,//领取到多少天可用
    val coupon_mode_code: String,
    val coupon_tag: String,
    val description: String,
    val full_price: String,
    val grant_quantity: String,
    val id: String,
    val inspection: String,
    val is_del: String,
    val is_scan: IsScan,
    val is_show: IsShow,
    val max_count: String,
    val max_hold_count: String,
    val name: String,//规则名
    val other_activity_tag: String,
    val quantity: String,//领取数量
    val status: Status,
    val sub_price: String,//抵用金额
    val use_end_time: UseEndTime,
    val use_start_time: UseStartTime
)
