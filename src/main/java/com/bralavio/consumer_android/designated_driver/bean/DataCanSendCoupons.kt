/*
 * Holds a count next to a list of Result, but count is passed in, not computed from result.size.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataCanSendCoupons(
    val count: Int,
    val result: List<Result>
)
