/*
 * Pairs two amount values, both held as strings rather than numbers.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataGroupProportion(
    val activity_amount: String,
    val amount: String
)
