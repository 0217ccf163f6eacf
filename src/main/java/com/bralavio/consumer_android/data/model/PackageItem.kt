/*
 * Describes one priced duration package; isBase defaults to false when omitted.
 */
package com.bralavio.consumer_android.data.model

data class PackageItem(
    val duration: String,
    val hourly_package_time: String,
    val price: String,
    val isBase: Boolean = false
)
