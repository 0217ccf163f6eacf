/*
 * Same shape as OrderCancel, except it holds one LabelXX instead of a list of labels.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class OrderFinish(
    val alias: String,
    val label: LabelXX,
    val type: String
)
