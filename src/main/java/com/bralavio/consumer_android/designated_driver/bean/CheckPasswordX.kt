/*
 * Alias and `val` pair without a list, made Serializable for java.io serialization.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.io.Serializable

data class CheckPasswordX(
    val alias: String,
    val `val`: String
):Serializable
