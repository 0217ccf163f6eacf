package com.bralavio.consumer_android.designated_driver.bean

/**
 * 距离优惠区域坐标集合
 */
data class FreeAreaCoordinateArray(
    val lat: Double,
    val latitude: Double,
    val lng: Double,
    val longitude: Double
)
