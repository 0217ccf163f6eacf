/*
 * One order record bound by DDErrandOrderListAdapter, which leaves receiver_name, receiver_phone
 * and origin_id unused.
 */
package com.bralavio.consumer_android.dada.json

data class DDResult(
    val createTime: CreateTime,
    val origin_id: String,
    val receiver_address: String,
    val receiver_name: String,
    val receiver_phone: String,
    val statusCode: StatusCode,
    val supplier_address: String
)
