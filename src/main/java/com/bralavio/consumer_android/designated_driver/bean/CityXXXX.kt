/*
 * Another read-only code-and-name holder whose equals compares both strings by value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CityXXXX(
    val city_code: String,
    val name: String
)
