/*
 * Holds a cancellation's penalty amount, kept as a string, and its description.
 */
package com.bralavio.consumer_android.shansong.json

data class SSOrderCancelRemarks(
        val punishAmount: String,
        val desc: String
)
