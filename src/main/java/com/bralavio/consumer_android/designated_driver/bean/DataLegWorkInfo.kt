package com.bralavio.consumer_android.designated_driver.bean

/**
 * 小哥工作模式
 */
data class DataLegWorkInfo(val normal_mode: NormalModes)
