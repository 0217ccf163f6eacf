/*
 * Pairs a count with a list of ResultX items.
 */
package com.bralavio.consumer_android.designated_driver.bean

/**
 * count is a separate field, so nothing here ties it to the size of result.
 */
data class Can(
    val count: Int,
    val result: List<ResultX>
)
