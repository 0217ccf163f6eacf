/*
 * Holds one receiving-address record: recipient name, phone and sex, address text, coordinate
 * string and city, all as non-null values.
 */
package com.bralavio.consumer_android.run_errand.bean

/**
 * As a data class, equals, hashCode and copy cover every listed property, including the nested
 * values.
 */
data class DataItem(

	val city: City,

	val consumer_code: String,

	val id: String,

	val is_del: String,

	val legwork_address_code: String,

	val receive_address: String,

	val receive_address_coordinate: String,

	val receive_address_detail: String,

	val receive_name: String,

	val receive_phone: String,

	val receive_sex: ReceiveSex,

	val tmp: Tmp
)
