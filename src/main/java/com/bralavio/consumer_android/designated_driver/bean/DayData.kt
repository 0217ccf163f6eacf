/*
 * Pairs a member_day value with a rule, both kept as strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DayData(
    val member_day: String,
    val rule: String
)
