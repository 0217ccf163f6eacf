/*
 * Bundles one record's details into an immutable value. Scalar fields such as prices, quantities,
 * counts and id are all Strings that readers must parse themselves. City, time bounds, visibility,
 * status and the synchronization settings come as nested types.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * Elements of order_mode_code_array are typed Any, so readers must cast each one before use.
 */
data class DetailsX(
    val bear_price: String,
    val can_use_day: String,
    val city: CityXXX,
    val coupon_mode_code: String,
    val date_synchronization: DateSynchronizationX,
    val description: String,
    val end_time: EndTimeX,
    val full_price: String,
    val grant_quantity: String,
    val id: String,
    val is_del: String,
    val is_show: IsShowX,
    val max_count: String,
    val max_hold_count: String,
    val name: String,
    val only_month_card: OnlyMonthCardX,
    val only_vip: OnlyVipX,
    val order_mode_code_array: List<Any>,
    val other_activity_tag: String,
    val quantity: String,
    val receive_synchronization: ReceiveSynchronizationX,
    val start_time: StartTimeX,
    val status: StatusXX,
    val sub_price: String,
    val time: TimeXX,
    val time_synchronization: List<TimeSynchronizationInfo>,
    val use_end_time: UseEndTimeX,
    val use_start_time: UseStartTimeX
)
