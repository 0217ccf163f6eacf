/*
 * Immutable record of three strings and a nested Time1, compared by value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Data1(
    val caption: String,
    val integral: String,
    val mode: String,
    val time: Time1
)
