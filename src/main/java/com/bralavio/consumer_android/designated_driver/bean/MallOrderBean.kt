/*
 * Pairs a count with a Result1 list; nothing ties count to result.size.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class MallOrderBean(
    val count: Int,
    val result: List<Result1>
)
