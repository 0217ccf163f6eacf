/*
 * Holds one immutable record of 25 values, mostly strings, with nested types for city, image,
 * status and the several times.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Being a data class, equals, hashCode and copy cover all 25 properties, and the two Any fields
 * compare by their runtime equals.
 */
data class MallOrderDetailBean(
    val amount: String,
    val city: City,
    val consumer_code: String,
    val delivery_time_stamp: Any,
    val end_time: EndTime,
    val express_company: Any,
    val express_number: String,
    val id: String,
    val img: Img,
    val integral_goods_code: String,
    val integral_goods_name: String,
    val integral_order_code: String,
    val is_del: String,
    val name: String,
    val need_integral: String,
    val pay_time: PayTime,
    val phone: String,
    val quantity_claimed: String,
    val remark: String,
    val status: Status,
    val take_address: String,
    val take_name: String,
    val take_phone: String,
    val time: Time,
    val car_code: String
)
