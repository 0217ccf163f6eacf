/*
 * Pairs an Int count with a list of order results. The code does not tie the count to the list's
 * size.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataOrderList(
    val count: Int,
    val result: List<OrderListResult>
)
