/*
 * Like IsNewBean, but holds a read-only List of SelectArray and has no end time.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class IsScan(
    val alias: String,
    val select_array: List<SelectArray>,
    val `val`: String
)
