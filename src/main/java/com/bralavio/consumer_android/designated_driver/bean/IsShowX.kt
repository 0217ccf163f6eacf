package com.bralavio.consumer_android.designated_driver.bean

/**
 * 是否展示item bean
 */
data class IsShowX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXX>,
    val `val`: String
)
