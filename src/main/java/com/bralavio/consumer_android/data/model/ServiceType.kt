/*
 * Describes a service with its priced packages; by default packageList starts empty and
 * isNeedDestination is false.
 */
package com.bralavio.consumer_android.data.model

data class ServiceType(
    val name: String,
    val out_free_time_price: String,
    val order_mode_code: String,
    val image: String,
    val packageList: ArrayList<PackageItem> = arrayListOf<PackageItem>(),
    val isNeedDestination: Boolean = false
)
