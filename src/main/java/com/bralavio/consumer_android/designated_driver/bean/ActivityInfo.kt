/*
 * Pairs a list of Info entries with a string is_open flag.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ActivityInfo(
    val info: List<com.bralavio.consumer_android.designated_driver.bean.Info>,
    val is_open: String
)
