/*
 * Pairs a non-null alias with an Int val; the generated hashCode combines both fields.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXX(
    val alias: String,
    val `val`: Int
)
