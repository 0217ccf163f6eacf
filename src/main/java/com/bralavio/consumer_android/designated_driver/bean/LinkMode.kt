/*
 * Pairs an alias with a string value whose name, val, needs backticks in Kotlin.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class LinkMode(
    val alias: String,
    val `val`: String
)
