/*
 * Holds one latitude and longitude pair as non-null doubles, compared by value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataDriverSetOut(
    val lat: Double,
    val lng: Double
)
