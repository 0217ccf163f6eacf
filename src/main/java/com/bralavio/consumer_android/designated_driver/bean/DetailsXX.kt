/*
 * Holds one record as an immutable value: prices, counts and flags are kept as plain strings,
 * while the city, status, times and display flags are held in nested bean types such as EndTimeXX.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Every property is non-null and has no default, so each one must be supplied at construction;
 * string fields holding numbers must be parsed before any arithmetic.
 */
data class DetailsXX(
    val bear_price: String,
    val can_use_day: String,
    val city: CityXXXXX,
    val coupon_mode_code: String,
    val date_synchronization: DateSynchronizationXX,
    val description: String,
    val end_time: EndTimeXX,
    val full_price: String,
    val grant_quantity: String,
    val id: String,
    val is_del: String,
    val is_show: IsShowXX,
    val max_count: String,
    val max_hold_count: String,
    val name: String,
    val only_month_card: OnlyMonthCardXX,
    val only_vip: OnlyVipXX,
    val order_mode_code_array: List<OrderModeCodeArrayX>,
    val other_activity_tag: String,
    val quantity: String,
    val receive_synchronization: ReceiveSynchronizationXX,
    val start_time: StartTimeXX,
    val status: StatusXXXX,
    val sub_price: String,
    val time: TimeXXXX,
    val time_synchronization: List<TimeSynchronizationX>,
    val use_end_time: UseEndTimeXX,
    val use_start_time: UseStartTimeXX
)
