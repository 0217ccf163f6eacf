/*
 * Immutable alias and Int val pair, with the same fields and types as SelectArrayX.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXX(
    val alias: String,
    val `val`: Int
)
