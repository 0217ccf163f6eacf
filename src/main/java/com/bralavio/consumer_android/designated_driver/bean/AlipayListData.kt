package com.bralavio.consumer_android.designated_driver.bean

/**
 *     DESCRIBE : alipay listData
 */
data class AlipayListData(
    val activity_id: String,
    val voucher_type: String,
    val sub_price: String,
    val full_price: String,
    val discount: String,
    val ceiling_amount: String,
    val use_start_time: String,
    val use_end_time: String,
    val discountAmount: String,
    val code:String
)
