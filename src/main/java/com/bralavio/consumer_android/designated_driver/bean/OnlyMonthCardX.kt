/*
 * Same shape as OnlyMonthCard, but its choices are SelectArrayXXXXXXX items.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OnlyMonthCardX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXXX>,
    val `val`: String
)
