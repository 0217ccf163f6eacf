/*
 * Holds one record as a Kotlin data class, so equals, hashCode and copy use all fourteen
 * properties; amount and surplus are plain strings, not numbers.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Results(
    val amount: String,
    val city: City,
    val consumer_code: String,
    val consumer_record_code: String,
    val description: String,
    val group_wallet_code: String,
    val id: String,
    val is_del: String,
    val mode: Mode,
    val operation: Operation,
    val record_code: String,
    val surplus: String,
    val table_name: String,
    val time: Time
)
