package com.bralavio.consumer_android.designated_driver.bean

/**
 * 拼车规则提示接口所用
 */
data class GroupBean(
    val activity_status: ActivityStatus,
    val balance: String,
    val exceed: List<String>,
    val proportion: String,
    val regular: List<List<String>>
)
