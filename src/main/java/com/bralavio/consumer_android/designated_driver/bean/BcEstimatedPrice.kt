/*
 * Holds an estimated price breakdown as an immutable data class with generated equals, hashCode
 * and copy.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Every amount and fee is kept as a String; only distance is an Int.
 */
data class BcEstimatedPrice(
        val amount: String,
        val coupon_amount: String,
        val distance: Int,
        val distance_amount: String,
        val duration_amount: String,
        val far_area_amount: String,
        val hourly_package_array: HourlyPackageArray,
        val is_cross_city: String,
        val limited_time_offer: String,
        val name: String,
        val return_trip_amount: String,
        val sleet_fee: String,
        val starting_amount: String
)
