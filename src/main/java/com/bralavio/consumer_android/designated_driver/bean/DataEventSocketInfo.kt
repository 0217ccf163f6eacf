/*
 * Immutable value with four non-null string fields, compared field by field.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataEventSocketInfo(
    val identification: String,
    val header: String,
    val msg: String,
    val data: String
)
