/*
 * Same fields as ReceiveSynchronization, but a separate type, so the two never compare equal.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ReceiveSynchronizationX(
    val day: String,
    val month: String,
    val week: String,
    val year: String
)
