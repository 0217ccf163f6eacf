/*
 * Describes one order mode as an immutable data class.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * The reference to hourly_package_config cannot be reassigned, but it is an ArrayList whose
 * contents can still change.
 */
data class BcOrderModeInfoItem(
        val name: String,
        val out_free_time_price: String,
        val order_mode_code: String,
        /**单时间包模式*/
        val hourly_package_config: ArrayList<HourlyPackageConfigInfo>,
        val image: String
)
