/*
 * Holds eleven string fields describing one card; data class equality, hashCode and copy use all
 * of them.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CardDetail(
    val card_code: String,
    val name: String,
    val expire: String,
    val type: String,
    val kilo_step_mode: String,
    val short_distance: String,
    val remark: String,
    val limit_num: String,
    val order_modes: String,
    val price: String,
    val city_name: String
)
