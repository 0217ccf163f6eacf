/*
 * Pairs a legwork mode code string with its display name string.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class LegworkMode(
    val legwork_mode_code: String,
    val name: String
)
