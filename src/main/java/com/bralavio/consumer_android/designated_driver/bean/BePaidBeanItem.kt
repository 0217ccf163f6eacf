/*
 * Holds one BePaidBean entry as an immutable data class; every field, amount and is_del included,
 * is a String.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class BePaidBeanItem(
        val amount: String,
        val city_code: String,
        val city_tag: String,
        val service_tag: String,
        val consumer_code: String,
        val id: String,
        val is_del: String,
        val order_code: String,
        val time_stamp: String
)
