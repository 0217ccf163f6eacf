/*
 * Holds one set of VIP fields, every one a String, so percent or growth must be parsed before any
 * arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class MainVIPData(
    val level: String,
    val consumer_code: String,
    val percent: String,
    val name: String,
    val status: String,
    val introduce: String,
    val requirement: String,
    val growth: String
)
