/*
 * Holds an alias, a list of SelectArrayXXXXXXX entries and a value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class WaitModeX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXX>,
    val `val`: String
)
