package com.bralavio.consumer_android.designated_driver.bean

/**
 * EventBus 通用事件（loginSuccess、logOutSuccess、agreement_agree…）
 */
data class CommonEvent(val type: String)
