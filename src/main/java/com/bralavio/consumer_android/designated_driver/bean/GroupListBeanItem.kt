package com.bralavio.consumer_android.designated_driver.bean

/**
 * 拼车列表
 * */
data class GroupListBeanItem(
    val differ_num: String,
    val num: String,
    val group_activity_record_code: String,
    val end_time: String
)
