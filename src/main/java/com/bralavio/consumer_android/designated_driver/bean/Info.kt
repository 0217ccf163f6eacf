/*
 * Holds a title and its description text, both non-null strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Info(
    val desc: String,
    val title: String
)
