package com.bralavio.consumer_android.designated_driver.bean

/**
 * 远程坐标集合
 */
data class FarAreaCoordinateArray(
    val lat: Double,
    val latitude: Double,
    val lng: Double,
    val isShow: String,
    val longitude: Double,
    val year: String
)
