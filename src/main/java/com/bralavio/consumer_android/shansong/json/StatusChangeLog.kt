/*
 * Records one status change as an integer status code and an update time string.
 */
package com.bralavio.consumer_android.shansong.json

data class StatusChangeLog(
        val orderStatus: Int,
        val updateTime: String
)
