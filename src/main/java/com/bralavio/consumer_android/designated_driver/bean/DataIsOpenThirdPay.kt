/*
 * Wraps one string flag, and the data class gives it value equality and copy().
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataIsOpenThirdPay(
    val open_third_pay: String
)
