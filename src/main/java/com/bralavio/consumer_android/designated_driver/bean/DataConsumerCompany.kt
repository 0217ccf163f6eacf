package com.bralavio.consumer_android.designated_driver.bean

/**
 * 集团账户信息
 */
data class DataConsumerCompany(
    val is_group_user: String,
    val amount: String
)
