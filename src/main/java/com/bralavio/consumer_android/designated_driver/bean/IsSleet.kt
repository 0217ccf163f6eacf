package com.bralavio.consumer_android.designated_driver.bean

/**
 * 是否下雨
 */
data class IsSleet(
    val alias: String,
    val select_array: List<SelectArrayX>,
    val `val`: String
)
