/*
 * Immutable order-details record that reuses the designated_driver EndTime and StartCoordinate
 * types for its time and coordinate fields.
 */
package com.bralavio.consumer_android.inspect_car.bean

import com.bralavio.consumer_android.designated_driver.bean.EndTime
import com.bralavio.consumer_android.designated_driver.bean.StartCoordinate

/**
 * Money fields are kept as strings, so parse them before doing arithmetic.
 */
data class InspectDataOrderDetails(
    val billno: String,
    val driver_code: String,
    val driver_real_name: String,
    val driver_phone: String,
    val finish_amount: String,
    val refund_money: String,
    val total_fee: String,
    val refund_fee: String,
    val end_time: EndTime,
    val start_coordinate: StartCoordinate
)
