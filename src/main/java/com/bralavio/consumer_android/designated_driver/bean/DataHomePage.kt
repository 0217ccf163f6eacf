/*
 * Holds a money value and a type, both as non-null strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataHomePage(
    val money: String,
    val type: String
)
