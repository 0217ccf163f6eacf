/*
 * Same three-field shape again, here holding SelectArrayXXXXXXXXXXX elements.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StatusXXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXXX>,
    val `val`: String
)
