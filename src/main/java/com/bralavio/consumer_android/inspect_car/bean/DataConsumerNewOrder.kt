/*
 * Carries the code of a newly created order.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class DataConsumerNewOrder(
    val order_code : String
)
