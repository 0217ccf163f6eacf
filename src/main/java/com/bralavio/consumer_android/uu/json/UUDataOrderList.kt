/*
 * Pairs a count with a list of UUResult order entries.
 */
package com.bralavio.consumer_android.uu.json

data class UUDataOrderList(
    val count: Int,
    val result: List<UUResult>
)
