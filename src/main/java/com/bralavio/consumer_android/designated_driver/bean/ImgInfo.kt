/*
 * Another hash-and-url image pair, a distinct type from Img and Img1.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ImgInfo(
    val hash: String,
    val url: String
)
