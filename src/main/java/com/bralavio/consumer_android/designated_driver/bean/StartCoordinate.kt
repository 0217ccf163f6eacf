/*
 * Immutable coordinate pair stored as strings, so nothing here parses or validates numbers.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class StartCoordinate(
    val lat: String,
    val lng: String
)
