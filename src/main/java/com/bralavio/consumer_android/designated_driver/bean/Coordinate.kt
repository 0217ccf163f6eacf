/*
 * Keeps longitude and latitude as strings, so callers must parse them before doing any arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Coordinate(
    val lng: String,
    val lat: String
)
