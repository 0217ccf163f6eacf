package com.bralavio.consumer_android.designated_driver.bean

/**
 * 钱包信息
 */
data class DataConsumerWallet(
    val total_balance: String,
    val coin: String
)
