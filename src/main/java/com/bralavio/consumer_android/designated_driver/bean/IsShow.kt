package com.bralavio.consumer_android.designated_driver.bean

/**
 * 是否展示item bean
 */
data class IsShow(
    val alias: String,
    val select_array: List<SelectArrayX>,
    val `val`: String
)
