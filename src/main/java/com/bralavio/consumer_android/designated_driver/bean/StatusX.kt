/*
 * Field-for-field identical to Status, including the element type, but equality and assignment do
 * not cross between them.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StatusX(
    val alias: String,
    val select_array: List<SelectArrayXXXXX>,
    val `val`: String
)
