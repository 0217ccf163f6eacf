/*
 * Pairs two text fields with a latitude and longitude held as doubles.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataSearchCityItem (
        val city_title : String,
        val city_content : String,
        val latitude : Double,
        val longitude : Double
)
