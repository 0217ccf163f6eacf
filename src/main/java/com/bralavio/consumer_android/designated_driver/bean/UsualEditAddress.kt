/*
 * Holds a geographic_name with lat and lng, where the coordinates are kept as strings, not
 * numbers.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class UsualEditAddress(
    val geographic_name: String,
    val lat: String,
    val lng: String
)
