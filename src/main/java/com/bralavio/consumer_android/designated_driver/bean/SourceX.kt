/*
 * Has the same shape as Source, but its list holds SelectArrayXXXXXXXXXX entries instead.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SourceX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXX>,
    val `val`: String
)
