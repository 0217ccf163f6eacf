/*
 * Adds a mode string to coordinates, distance and time, all non-nullable.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataHeartBeatBean(

        val lng: Double,
        val lat: Double,
        val distance: String,
        val time: String,
        val heat_beat_mode: String
)
