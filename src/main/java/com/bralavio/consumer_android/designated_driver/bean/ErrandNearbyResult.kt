/*
 * lat and lng are strings, duration an Int; all three required.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ErrandNearbyResult(
    val lat: String,
    val lng: String,
    val duration: Int
)
