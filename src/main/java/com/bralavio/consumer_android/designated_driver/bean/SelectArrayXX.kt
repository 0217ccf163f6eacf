/*
 * Immutable pair of alias and Int val; the backticks let the keyword serve as a property name.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXX(
    val alias: String,
    val `val`: Int
)
