/*
 * Wraps one inspection price, kept as a String rather than a number.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class InspectionPrice(
    val inspection_price: String
)
