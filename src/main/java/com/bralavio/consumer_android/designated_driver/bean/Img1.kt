/*
 * Same fields as Img, but a separate type that cannot be used in its place.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Img1(
    val hash: String,
    val url: String
)
