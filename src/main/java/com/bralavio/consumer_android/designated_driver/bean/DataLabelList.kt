/*
 * Groups three nested values, LegworkOrderCancel, OrderCancel and OrderFinish, into one immutable
 * object.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataLabelList(
    val legwork_order_cancel: LegworkOrderCancel,
    val order_cancel: OrderCancel,
    val order_finish: OrderFinish
)
