/*
 * Serializable record nesting CheckPasswordX and OrderModeX; Java serialization also needs every
 * nested value to be serializable.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.io.Serializable

data class PartnerModeX(
    val check_password: CheckPasswordX,
    val name: String,
    val order_mode: OrderModeX
) : Serializable
