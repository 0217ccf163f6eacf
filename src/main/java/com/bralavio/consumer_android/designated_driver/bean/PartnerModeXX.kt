/*
 * Same shape as PartnerMode, but its list holds SelectArrayXXXXXX entries instead.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class PartnerModeXX(
    val alias: String,
    val select_array: List<SelectArrayXXXXXX>,
    val `val`: String
)
