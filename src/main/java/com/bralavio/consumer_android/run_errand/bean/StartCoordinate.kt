package com.bralavio.consumer_android.run_errand.bean

/**
 * Holds a start point as lat and lng strings, shaped like EndCoordinate.
 */
data class StartCoordinate(
    val lat: String,
    val lng: String
)
