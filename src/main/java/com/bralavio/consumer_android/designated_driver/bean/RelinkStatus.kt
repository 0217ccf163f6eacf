package com.bralavio.consumer_android.designated_driver.bean

data class RelinkStatus (
    val alias: String,      /* 英文：4 中文：代驾单状态 英文缩写 */
    val `val`: String       /* 英文：EXF 中文：行程结束 */
)
