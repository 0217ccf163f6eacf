/*
 * One notice entry with text fields and a time that may be null.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataNoticeItem(
    val title: String,
    val notice_code: String,
    val keywords: String,
    val content: String,
    val time: Time?,
)
