/*
 * Serializable value holding a name, an order mode code and a partner mode as strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.io.Serializable

data class OrderModeX(val name: String,
                      val order_mode_code: String,
                      val partner_mode: String) : Serializable
