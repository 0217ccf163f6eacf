/*
 * Same alias-then-val shape as SelectArrayX, but val is a String, not an Int.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayX1(
    val alias: String,
    val `val`: String
)
