/*
 * Pairs an Int count with a DataRelinkResult list, and nothing ties the count to the list size.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataInspectionRelink(
    val count: Int,
    val result: List<DataRelinkResult>
)
