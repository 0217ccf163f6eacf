/*
 * Same shape again, with SelectArrayXXXXXXXXXXXXXX items in its option list.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OnlyVipXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXXXXXXXXX>,
    val `val`: String
)
