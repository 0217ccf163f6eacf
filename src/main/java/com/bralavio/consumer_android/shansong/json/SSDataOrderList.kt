/*
 * Pairs an order count with a list of SSResult order summaries.
 */
package com.bralavio.consumer_android.shansong.json

data class SSDataOrderList(
        val count: Int,
        val result: List<SSResult>
)
