/*
 * Holds one record of plain string fields such as amount, codes, names and phone, plus nested
 * City1, EndTime1, Img1, PayTime1, Status1 and Time2 values. Fields typed Any accept any non-null
 * value of any type.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * As a data class, equals, hashCode, toString and copy all use every constructor property listed
 * here.
 */
data class Result1(
    val amount: String,
    val city: City1,
    val consumer_code: String,
    val delivery_time_stamp: Any,
    val end_time: EndTime1,
    val express_company: Any,
    val express_number: Any,
    val id: String,
    val img: Img1,
    val integral_goods_code: String,
    val integral_goods_name: String,
    val integral_order_code: String,
    val is_del: String,
    val name: String,
    val need_integral: String,
    val pay_time: PayTime1,
    val phone: String,
    val quantity_claimed: String,
    val remark: Any,
    val status: Status1,
    val take_address: Any,
    val take_name: Any,
    val take_phone: Any,
    val time: Time2
)
