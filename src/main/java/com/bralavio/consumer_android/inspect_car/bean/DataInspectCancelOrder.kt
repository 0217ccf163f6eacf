/*
 * Holds the result of cancelling an inspection order: the bill number, the driver's details, the
 * fee and refund amounts as strings, and an end time that reuses the driver bean type.
 */
package com.bralavio.consumer_android.inspect_car.bean

import com.bralavio.consumer_android.designated_driver.bean.EndTime

data class DataInspectCancelOrder(
    val billno: String,//订单编号
    val driver_code: String,
    val driver_real_name: String,
    val driver_phone: String,
    val finish_amount: String,//实际需要付款金额
    val refund_money: String,//退款金额
    val total_fee: String,//应该付款金额
    val refund_fee: String,//应该退款金额
    val end_time: EndTime
)
