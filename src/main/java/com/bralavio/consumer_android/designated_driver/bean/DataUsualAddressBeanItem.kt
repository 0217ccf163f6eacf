/*
 * Describes one address entry with twelve non-null String fields; data-class equality and hashCode
 * compare every field.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataUsualAddressBeanItem(val address_code: String,
                                    val address_key: String,
                                    val advert: String,
                                    val city_code: String,
                                    val consumer_code: String,
                                    val geographic_name: String,
                                    val id: String,
                                    val is_del: String,
                                    val lat: String,
                                    val lng: String,
                                    val name: String,
                                    val time_stamp: String)
