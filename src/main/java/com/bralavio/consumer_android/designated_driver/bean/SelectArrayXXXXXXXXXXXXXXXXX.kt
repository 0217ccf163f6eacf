/*
 * Pairs an alias string with an integer value, and is immutable, with generated equality and copy.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXXXXXXXXXX(
    val alias: String,
    val `val`: Int
)
