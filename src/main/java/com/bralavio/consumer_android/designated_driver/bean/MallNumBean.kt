/*
 * Pairs a count with a Data1 list; the count is kept separately, not read from the list.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class MallNumBean(
    val count: Int,
    val data: List<Data1>
)
