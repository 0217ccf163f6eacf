/*
 * Holds an alias, a value, a mutable list of selectable options and an end time.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Backticks let the keyword val serve as a property name.
 */
data class IsNewBean(
    val `val`: String,
    val alias: String,
    val select_array: ArrayList<SelectArrayBean>,
    val end_time: String
)
