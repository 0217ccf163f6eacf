/*
 * Carries coordinates as doubles while distance and time stay unparsed strings.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataDriverLocation(
    val distance: String,
    val time: String,
    val lat: Double,
    val lng: Double
)
