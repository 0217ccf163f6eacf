/*
 * Pairs an image url with a hash, both held as plain strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class LogoImg(
    val hash: String,
    val url: String
)
