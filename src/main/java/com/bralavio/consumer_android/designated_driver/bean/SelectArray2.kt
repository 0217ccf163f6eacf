/*
 * Holds one immutable pair of a text alias and an Int val.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArray2(
    val alias: String,
    val `val`: Int
)
