/*
 * Holds a latitude and longitude pair as two Double values.
 */
package com.bralavio.consumer_android.run_errand.bean

data class Tmp(
    val lat: Double,
    val lon: Double
)
