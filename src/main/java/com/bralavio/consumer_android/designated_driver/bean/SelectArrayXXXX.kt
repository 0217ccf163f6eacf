/*
 * Holds an alias with an Int val; destructures as alias first, then val.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayXXXX(
    val alias: String,
    val `val`: Int
)
