/*
 * Holds one set of charging and timing settings. Every field is a String except the Boolean
 * checked, so any arithmetic on these values needs a conversion first.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * As a data class, equals, hashCode and copy cover all twenty fields, so two instances are equal
 * only when every string and checked match.
 */
data class Synchronization(
    val limited_time_offer: String,
    val kilometer_time_mode: String,
    val out_free_kilometre_price: String,
    val out_free_time_price: String,
    val out_free_waiting_price: String,
    val short_distance_mode: String,
    val short_starting_free_kilometre: String,
    val short_starting_free_time: String,
    val short_starting_price: String,
    val starting_free_kilometre: String,
    val starting_free_time: String,
    val starting_free_waiting: String,
    val starting_price: String,
    val time_end: String,
    val time_start: String,
    val two_way_charge: String,
    val ultra_far_price: String,
    val bad_weather_rate: String,
    val bad_weather_amount: String,
    val checked: Boolean,

)
