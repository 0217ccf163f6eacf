/*
 * Pairs an image hash with its url; equality compares both fields.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Img(
    val hash: String,
    val url: String
)
