/*
 * Same shape as Status but with SelectArray2 elements, so the lists are not interchangeable.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Status1(
    val alias: String,
    val select_array: List<SelectArray2>,
    val `val`: String
)
