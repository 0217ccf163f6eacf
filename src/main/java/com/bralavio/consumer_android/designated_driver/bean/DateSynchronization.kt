/*
 * Groups day, month and week lists whose element type is Any.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DateSynchronization(
    val day: List<Any>,
    val month: List<Any>,
    val week: List<Any>
)
