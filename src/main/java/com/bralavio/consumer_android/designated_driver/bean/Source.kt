/*
 * Holds an alias and a string value together with a list of SelectArrayXXXX entries.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Source(
    val alias: String,
    val select_array: List<SelectArrayXXXX>,
    val `val`: String
)
