/*
 * Holds one address entry whose isSelete flag defaults to false and, unlike the other fields, can
 * be changed after construction, which alters equals and hashCode.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ResultAddress(
    val address: String,
    val consumer_address_code: String,
    val is_default: String,
    val name: String,
    var isSelete: Boolean=false,
    val phone: String
)
