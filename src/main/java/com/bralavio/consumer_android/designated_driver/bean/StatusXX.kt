/*
 * Alias, value string and select list, differing from its siblings only in the list element type.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StatusXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXX>,
    val `val`: String
)
