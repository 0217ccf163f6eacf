package com.bralavio.consumer_android.designated_driver.bean

/**
 * 广告数据
 */
data class ExhangeCarAdvertisementBean(
    val count: Int,
    val `data`: DataX,
    val img: String
)
