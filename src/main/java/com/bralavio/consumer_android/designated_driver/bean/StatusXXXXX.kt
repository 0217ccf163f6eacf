/*
 * Groups an alias, a list of SelectArrayXXXXXXXXXXXXXXXXX entries and a value whose name needs
 * backticks because val is a Kotlin keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StatusXXXXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXXXXXXXXX>,
    val `val`: String
)
