/*
 * Immutable value holding an alias, a list of selectable entries, and a string named with
 * backticks because val is a Kotlin keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StatusXXXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXXXXXXX>,
    val `val`: String
)
