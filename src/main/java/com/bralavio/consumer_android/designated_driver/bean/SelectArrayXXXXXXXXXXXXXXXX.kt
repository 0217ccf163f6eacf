/*
 * Pairs an alias string with a value that, unlike its integer counterparts, is held as text.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXXXXXXXXX(
    val alias: String,
    val `val`: String
)
