/*
 * Immutable holder for an alias, a string value and a list of alias-integer options.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class IsShowXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXXXX>,
    val `val`: String
)
