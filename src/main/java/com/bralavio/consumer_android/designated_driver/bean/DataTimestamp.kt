/*
 * Holds one timestamp as a 32-bit Int, so values above 2147483647 cannot fit.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataTimestamp (
        val timestamp: Int
)
