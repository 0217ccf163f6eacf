/*
 * Holds a count with its list of ResultAddress entries.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class AddressBean(
    val count: Int,
    val result: List<com.bralavio.consumer_android.designated_driver.bean.ResultAddress>
)
