/*
 * Same alias, list and `val` shape as OnlyVipX, but its list holds SelectArray1 elements.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Open(
    val alias: String,
    val select_array: List<SelectArray1>,
    val `val`: String
)
