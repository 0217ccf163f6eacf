/*
 * One hourly package option. Its time, price and hours all arrive as Strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class HourlyPackageConfigInfo(
    val hourly_package_time: String,
    val hourly_package_price: String,
    val hourly_package_hours: String
)
