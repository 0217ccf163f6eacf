/*
 * Value-equal alias and Int val pair; two instances are equal only when both fields match.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXX(
    val alias: String,
    val `val`: Int
)
