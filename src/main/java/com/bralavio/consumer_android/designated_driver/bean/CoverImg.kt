/*
 * Pairs a fixed hash with a url typed Any that can be reassigned to any non-null value after
 * construction.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CoverImg(
    val hash: String,
    var url: Any
)
