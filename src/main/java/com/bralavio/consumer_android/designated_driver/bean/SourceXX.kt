/*
 * Immutable holder pairing an alias and a value string with a list of select entries; `val` needs
 * backticks because it is a Kotlin keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SourceXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXXXXXXXX>,
    val `val`: String
)
