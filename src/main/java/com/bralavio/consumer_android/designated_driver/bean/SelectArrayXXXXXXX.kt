/*
 * Alias with an Int val; the generated toString prints both fields by name.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXXXXX(
    val alias: String,
    val `val`: Int
)
