/*
 * Holds lat and lng as strings, so numeric use needs conversion first.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class EndCoordinate(
    val lat: String,
    val lng: String
)
