/*
 * Immutable record holding an alias, a SelectArrayXXXXXXXX list and a `val` string, backticked
 * because val is a keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OnlyVipX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXX>,
    val `val`: String
)
