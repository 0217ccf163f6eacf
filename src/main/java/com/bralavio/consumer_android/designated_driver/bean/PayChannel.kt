/*
 * Immutable pair of an alias string and a value named `val`, typed Any and backtick-escaped
 * because val is a Kotlin keyword.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class PayChannel(
    val alias: String,
    val `val`: Any
)
