/*
 * Holds day, month, week and year as strings, so nothing checks they are numeric.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ReceiveSynchronizationXX(
    val day: String,
    val month: String,
    val week: String,
    val year: String
)
