/*
 * Wraps one string value, multi_mode, in an immutable data class.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class MultimodeInfo(
    val multi_mode: String
)
