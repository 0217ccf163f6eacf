/*
 * Immutable String val and alias pair; val comes first, so component1 returns it.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectArrayBean(
    val `val`: String,
    val alias:  String
    )
