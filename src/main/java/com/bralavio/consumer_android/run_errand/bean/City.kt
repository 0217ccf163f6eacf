/*
 * Pairs a city_code with a name, both required non-nullable strings.
 */
package com.bralavio.consumer_android.run_errand.bean

data class City(
    val city_code: String,
    val name: String
)
