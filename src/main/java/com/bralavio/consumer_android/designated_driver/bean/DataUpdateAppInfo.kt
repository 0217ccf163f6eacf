/*
 * Carries the app version, remarks and URL as plain non-null strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataUpdateAppInfo(val app_version: String,
                             val remarks: String,
                             val app_url: String)
