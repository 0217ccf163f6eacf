package com.bralavio.consumer_android.designated_driver.bean

/**
 * 微信支付信息
 */
data class DataWxInfo(
    val appid: String,
    val timestamp: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val `package`: String,
    val paySign: String
)
