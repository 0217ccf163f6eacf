/*
 * Pairs an Int count with a ResultXX list; nothing links count to the list size.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class UnCan(
    val count: Int,
    val result: List<ResultXX>
)
