/*
 * Holds consumer_proportion and consumer_recharge as strings rather than numeric types.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class RechargeDialogBean(
    val consumer_proportion: String,
    val consumer_recharge: String
)
