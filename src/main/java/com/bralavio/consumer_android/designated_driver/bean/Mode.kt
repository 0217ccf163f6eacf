/*
 * Pairs an alias and value with a list of selectable entries.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * The backticks let the keyword val serve as a property name.
 */
data class Mode(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXX>,
    val `val`: String
)
