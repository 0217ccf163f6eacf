/*
 * Immutable holder for one order's bill number, city, from and to addresses with notes, state,
 * time and order code.
 */
package com.bralavio.consumer_android.uu.json

/**
 * As a data class, equality, hashCode and copy cover all nine constructor properties.
 */
data class UUResult(
        val billno: String,
        val city_name: String,
        val from_address: String,
        val from_usernote: String,
        val state: State,
        val time: Time,
        val to_address: String,
        val to_usernote: String,
        val uu_order_code: String
)
