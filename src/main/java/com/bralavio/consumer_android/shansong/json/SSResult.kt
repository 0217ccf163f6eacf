/*
 * Summarizes one order: its addresses, order numbers, main and sub status codes with their
 * descriptions, a time and a total fee.
 */
package com.bralavio.consumer_android.shansong.json

import com.bralavio.consumer_android.uu.json.Time

data class SSResult(
        val fromAddress: String,
        val orderNo: String,
        val orderNumber: String,
        val orderStatus: String,
        val orderStatusDesc: String,
        val subOrderStatus: String,
        val subStatusDesc: String,
        val time: Time,
        val toAddress: String,
        val total_totalFeeAfterSave: String

)
