/*
 * Keeps lat and lng as strings, so callers parse before arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class NearbyResult(
    val lat: String,
    val lng: String
)
