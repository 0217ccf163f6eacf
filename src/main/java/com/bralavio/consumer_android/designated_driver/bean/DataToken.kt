/*
 * Holds a single access token string as an immutable value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataToken(val access_token: String)
