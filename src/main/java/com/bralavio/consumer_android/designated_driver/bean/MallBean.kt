/*
 * Bundles a count and a Data list with integral and rule strings; count is stored apart from
 * data.size.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class MallBean(
    val count: Int,
    val data: List<Data>,
    val integral: String,
    val rule: String
)
