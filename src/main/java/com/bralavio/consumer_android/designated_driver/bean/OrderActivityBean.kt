/*
 * Immutable record of six strings; the fee and minute fields are kept as text, so any arithmetic
 * on them needs parsing first.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderActivityBean(
    val content: String,
    val exceed_fee: String,
    val exceed_minute: String,
    val fee_top: String,
    val reduction_duration: String,
    val title: String
)
