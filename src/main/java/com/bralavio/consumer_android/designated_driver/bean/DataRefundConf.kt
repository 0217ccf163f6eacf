/*
 * Holds two prices, both kept as strings; the data class gives value equality.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataRefundConf (
        val inspection_refund_price : String,
        val inspection_total_price : String
)
