/*
 * Same alias, list and `val` shape, but with SelectArrayXXXXXXXXXX list elements.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Operation(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXX>,
    val `val`: String
)
