/*
 * Read-only alias and Int val; copy() produces changed variants without mutating the original.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXX(
    val alias: String,
    val `val`: Int
)
