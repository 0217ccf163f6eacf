/*
 * Immutable value record of three strings, with sub_price kept as text rather than a number.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataSendInspectionCoupon (
         val name: String,
         val sub_price: String,
         val coupon_code: String
)
