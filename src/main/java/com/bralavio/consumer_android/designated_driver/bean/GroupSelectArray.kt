package com.bralavio.consumer_android.designated_driver.bean

/**
 * 参与图标多选所需
 */
data class GroupSelectArray(
    val alias: String,
    val `val`: Int
)
