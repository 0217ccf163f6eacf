/*
 * Same fields as SelectArray, but it is a separate, non-interchangeable type.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArray1(
    val alias: String,
    val `val`: Int
)
