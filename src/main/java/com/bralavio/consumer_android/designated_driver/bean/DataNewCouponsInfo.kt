package com.bralavio.consumer_android.designated_driver.bean

/**
 * @Description: 会员新 优惠卷列表 data
 */
data class DataNewCouponsInfo(
    val type: Int,   // 优惠卷类型
    val name: String,  // 名字，类型说明
    val sub_price: String,  // 减免费用
    val full_price: String,  // 满足减免的前提金额
    val end_time: String,  // 失效时间
    val start_time: String,  // 生效时间
    val coupon_code: String,  //顾客优惠券唯一标识
    val code: String,
    val time_synchronization: TimeSynchronizationInfo,  //时间同步
    val use_type: String,  // 优惠券的有效类型
    val use_days: String,  // 相对时间的天数
)
