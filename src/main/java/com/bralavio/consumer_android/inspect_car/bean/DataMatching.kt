/*
 * Wraps matching results: a count plus a list of DataItemMatching entries.
 */
package com.bralavio.consumer_android.inspect_car.bean

data class DataMatching(
    val count: Int,
    val result: List<DataItemMatching>
)
