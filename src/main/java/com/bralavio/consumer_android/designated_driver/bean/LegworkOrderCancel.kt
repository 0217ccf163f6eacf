/*
 * Holds an alias, a type string and a list of Label entries.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class LegworkOrderCancel(
    val alias: String,
    val label: List<Label>,
    val type: String
)
