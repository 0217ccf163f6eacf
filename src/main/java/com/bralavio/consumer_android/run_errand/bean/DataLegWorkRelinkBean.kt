/*
 * Immutable record of one legwork order, mixing plain strings with nested typed values such as
 * start_coordinate, go_way_time and status; as a data class it gets equality, hashing and copy
 * over all listed properties.
 */
package com.bralavio.consumer_android.run_errand.bean

/**
 * Every property is a non-null val with no default, so each must be supplied at construction.
 */
data class DataLegWorkRelinkBean(
    val admin_name: String,
    val assign_time: AssignTime,
    val billno: String,
    val driver_phone: String,
    val driver_real_name: String,
    val end_coordinate: EndCoordinate,
    val end_name: String,
    val finish_amount: String,
    val go_way_time: GoWayTime,
    val legwork_order_code: String,
    val order_time: OrderTime,
    val pay_time: PayTime,
    val start_coordinate: StartCoordinate,
    val start_name: String,
    val start_time: StartTime,
    val status: Status,
    val take_time: TakeTime
)
