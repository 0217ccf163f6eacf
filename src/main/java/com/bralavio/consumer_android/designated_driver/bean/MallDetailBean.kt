/*
 * Wraps a single describes string as its only field.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class MallDetailBean(
    val describes: String
)
