package com.bralavio.consumer_android.designated_driver.bean

/**
 * 支付成功返回数据
 * parameter: 返回包含封装后完整支付数据
 * */
data class DataOrderPaySuccess(
    val pay_mode: String,
    val parameter:String?
)
