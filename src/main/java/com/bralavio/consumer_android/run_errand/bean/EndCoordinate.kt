/*
 * Holds an end point as lat and lng, both kept as strings rather than numbers.
 */
package com.bralavio.consumer_android.run_errand.bean

data class EndCoordinate(
    val lat: String,
    val lng: String
)
