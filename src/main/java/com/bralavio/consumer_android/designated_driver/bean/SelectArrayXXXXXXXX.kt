/*
 * Immutable alias and Int val pair; neither field accepts null.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXX(
    val alias: String,
    val `val`: Int
)
