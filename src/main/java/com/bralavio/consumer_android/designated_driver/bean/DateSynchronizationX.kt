/*
 * Matches DateSynchronization field for field, with three untyped Any lists.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DateSynchronizationX(
    val day: List<Any>,
    val month: List<Any>,
    val week: List<Any>
)
