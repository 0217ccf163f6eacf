/*
 * Holds alias, a SelectArrayX1 list and `val`, backticked because it is a keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Type(
    val alias: String,
    val select_array: List<SelectArrayX1>,
    val `val`: String
)
