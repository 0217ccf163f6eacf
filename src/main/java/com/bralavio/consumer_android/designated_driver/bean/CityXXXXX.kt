/*
 * Holds a city's code and display name as two immutable strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CityXXXXX(
    val city_code: String,
    val name: String
)
