/*
 * Pairs alias and `val` strings with a list of SelectArrayXX entries.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class PartnerMode(
    val alias: String,
    val select_array: List<SelectArrayXX>,
    val `val`: String
)
