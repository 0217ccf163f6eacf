/*
 * Holds an alias, a list of selectable entries and a value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class WaitMode(
    val alias: String,
    val select_array: List<SelectArrayXXX>,
    val `val`: String
)
