/*
 * Same shape as PayChannel: an alias plus an Any-typed `val`, compared by value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class PayMode(
    val alias: String,
    val `val`: Any
)
