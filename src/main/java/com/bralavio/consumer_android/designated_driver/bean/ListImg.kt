/*
 * Pairs a hash string with a url string, both required and read-only.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ListImg(
    val hash: String,
    val url: String
)
