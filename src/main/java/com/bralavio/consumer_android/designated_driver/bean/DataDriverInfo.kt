/*
 * Immutable holder for a driver's details, with every field kept as a non-null string.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataDriverInfo(
    val name: String,
    val driver_code: String,
    val phone: String,
    val star_point: String,
    val driver_time: String,
    val work_card: String
)
