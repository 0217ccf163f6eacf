/*
 * Pairs an alias string with an integer value; backticks let the field use the keyword val as its
 * name.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXXXX(
    val alias: String,
    val `val`: Int
)
