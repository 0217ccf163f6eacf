/*
 * Holds a list of Discount, an Int is_open and a recharge_des string.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class RechargeBean(
    val discount: List<Discount>,
    val is_open: Int,
    val recharge_des: String
)
