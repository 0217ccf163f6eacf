/*
 * One option pairs an alias with an Int; backticks let the keyword val serve as a name.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXXXXXXX(
    val alias: String,
    val `val`: Int
)
