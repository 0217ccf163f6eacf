/*
 * Holds a count, an on string and a list of DataResult.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class AddBean(
    val count: Int,
    val on: String,
    val result: List<com.bralavio.consumer_android.designated_driver.bean.DataResult>
)
