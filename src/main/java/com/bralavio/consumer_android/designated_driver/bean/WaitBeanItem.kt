package com.bralavio.consumer_android.designated_driver.bean

/**
 * 等待列表item
 */
data class WaitBeanItem(
    val discount_amount: Int,
    val driver_amount: String,
    val is_reduction: Int,
    val minute_num: Int
)
