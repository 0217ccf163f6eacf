package com.bralavio.consumer_android.designated_driver.bean

/**
 * 充值赠送金额
 */
data class DataConsumerProportion(
    val proportion_moeny: String
)
