package com.bralavio.consumer_android.designated_driver.aty.order

/**
 * 畅行卡支付结果: isPay "1" = 已支付, 否则 parameter 中为快捷支付参数
 */
data class PayCard(
    val isPay: String,
    val parameter: String?
)
