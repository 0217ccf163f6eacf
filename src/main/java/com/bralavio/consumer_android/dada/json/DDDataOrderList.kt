/*
 * Pairs a count with a list of DDResult order records.
 */
package com.bralavio.consumer_android.dada.json

data class DDDataOrderList(
    val count: Int,
    val result: List<DDResult>
)
