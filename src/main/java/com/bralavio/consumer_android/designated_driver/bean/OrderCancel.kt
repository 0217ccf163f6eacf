/*
 * Immutable record holding an alias, a type string and a list of Label values.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderCancel(
    val alias: String,
    val label: List<Label>,
    val type: String
)
