/*
 * Immutable alias and Int val pair with generated equality, hashing and copy.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayX(
    val alias: String,
    val `val`: Int
)
