/*
 * Pairs an alias with an Int; backticks allow naming it val.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArray(
    val alias: String,
    val `val`: Int
)
