/*
 * Alias with GroupSelectArray options; `val` is backticked as a Kotlin keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ActivityStatus(
    val alias: String,
    val select_array: List<com.bralavio.consumer_android.designated_driver.bean.GroupSelectArray>,
    val `val`: String
)
