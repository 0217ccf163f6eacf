/*
 * Same fields as City but a separate type, so the two are not interchangeable.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class City1(
    val city_code: String,
    val name: String
)
