package com.bralavio.consumer_android.designated_driver.bean

/**
 * 城市列表项
 */
data class DataCityListInfoItem(
    val name: String,
    val city_tag: String,
    val service_tag: String
)
