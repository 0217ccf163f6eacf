package com.bralavio.consumer_android.designated_driver.bean

/**
 * 卡券
 */
data class DataMainCard(val count: Int,val data:List<CardResult>)
