/*
 * Holds distance and total fee as strings, plus the origin_id and deliveryNo identifiers.
 */
package com.bralavio.consumer_android.dada.json

data class DataDDAddOrder(
    val distance: String,
    val total_fee: String,
    val origin_id: String,
    val deliveryNo: String
)
