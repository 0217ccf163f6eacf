/*
 * Holds is_use and amount strings plus a list of AlipayListData.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class AlipayCouponData(
    val is_use: String,
    val amount: String,
    val list: List<com.bralavio.consumer_android.designated_driver.bean.AlipayListData>,
)
