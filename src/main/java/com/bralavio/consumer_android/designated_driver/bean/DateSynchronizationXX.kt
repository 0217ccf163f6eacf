/*
 * Groups day, month and week lists; week entries are untyped Any values.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DateSynchronizationXX(
    val day: List<String>,
    val month: List<String>,
    val week: List<Any>
)
