/*
 * Pairs a `val` string with an alias; backticks let the keyword serve as a property name.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderType(
    val `val`: String,
    val alias: String
)
