package com.bralavio.consumer_android.designated_driver.bean

/**
 * 单号
 */
data class DataLinkInfo(val order_code: String)
