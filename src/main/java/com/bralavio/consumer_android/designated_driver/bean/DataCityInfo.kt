/*
 * Holds a city's name and two tags, all as non-null Strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataCityInfo(
    val name: String,
    val city_tag: String,
    val service_tag: String
)
