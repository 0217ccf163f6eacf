/*
 * Holds the details of one order as an immutable value. It combines driver, coupon, pricing and
 * flag fields with nested city, status, coordinate, payment, reservation and mode objects.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Every scalar field is a String, including amounts and yes/no flags, so any arithmetic or flag
 * check needs parsing first.
 */
data class DataOrderDetails(
    val driver_phone:String,//司机手机号
    val driver_real_name:String,//真实的司机姓名
    val driver_code:String,//司机号码
    val coupon_amount:String ,//优惠券金额
    val coupon_bear_price:String ,//优惠券承担金额
    val is_cooperate_wine:String,
    val dynamic_markup_amount:String,//动态加价金额
    val appraise_status:String,//是否评分
    val is_triple:String,//是否是3单
    val integral:String,//使用积分
    val driver:DataDriverInfo,
    val city:City,//服务城市信息
    val order_synchronization: DataOrderSynchronization,//同步数据
    val status:Status,//订单状态信息
    val end_coordinate: EndCoordinate,
    val start_coordinate: StartCoordinate,
    val pay_channel:PayChannel,
    val reservation_order:ReservationOrder,
    val order_mode:OrderMode
)
