package com.bralavio.consumer_android.designated_driver.bean

/**
 * 订单取消详情: message 取消原因
 */
data class DataOrderCancelDetails(
    val message: String?
)
