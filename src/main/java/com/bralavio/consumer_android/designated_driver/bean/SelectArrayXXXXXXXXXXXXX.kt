/*
 * Identical fields to SelectArrayXXXXXXXXXXXX but a distinct type, so they never compare equal.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXXXXXX(
    val alias: String,
    val `val`: Int
)
