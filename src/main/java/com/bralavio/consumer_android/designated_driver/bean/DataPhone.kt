/*
 * Holds a phone string with an is_telX flag, both kept as text.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataPhone(
    val is_telX: String,
    val phone: String
)
