/*
 * Holds one match entry: billno, OrderTime value and inspection_order_code, all non-null.
 */
package com.bralavio.consumer_android.inspect_car.bean

import com.bralavio.consumer_android.designated_driver.bean.OrderTime

data class DataItemMatching(
    val billno: String,
    val order_time: OrderTime,
    val inspection_order_code: String
)
