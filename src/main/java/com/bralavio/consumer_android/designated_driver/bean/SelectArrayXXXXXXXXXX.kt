/*
 * Alias with a String val, matching SelectArrayX1 rather than the Int-valued classes.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXXX(
    val alias: String,
    val `val`: String
)
