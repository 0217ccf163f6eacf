/*
 * Holds one order's details as an immutable record: every property is non-null, and money amounts,
 * codes and counts are kept as strings, not numbers.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Both time fields share OrderTime, and both coordinate fields share StartCoordinate, which the
 * end point reuses too.
 */
data class OrderListResult(
    val admin_name: String,
    val billno: String,
    val consumer_name: String,
    val consumer_phone: String,
    val inspection_order_code: String,
    val amount: String,
    val finish_amount: String,
    val order_tag_num: String,
    val driver_phone: String,
    val driver_code: String,
    val driver_real_name: String,
    val end_name: String,
    val order_code: String,
    val order_time: OrderTime,
    val start_name: String,
    val status: Status,
    val order_type: OrderType,
    val reservation_order: OrderTime,// 预约时间
    val legwork_order_code: String,
    val hourly_package_time: String,
    val start_coordinate: StartCoordinate,
    /**终点*/
    val end_coordinate: StartCoordinate,
    /**车牌号*/
    val plate : String
)
