/*
 * Holds count, expenditure and income with a read-only list of Results.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataBillBean(
    val count: Int,
    val expenditure:String,
    val income: String,
    val result: List<Results>
)
