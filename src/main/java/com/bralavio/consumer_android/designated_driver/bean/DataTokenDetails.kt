/*
 * Groups a name, a phone, a consumer code and a City, all non-null.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataTokenDetails(val name: String,
                            val phone: String,
                            val consumer_code: String,
                            val city: City)
