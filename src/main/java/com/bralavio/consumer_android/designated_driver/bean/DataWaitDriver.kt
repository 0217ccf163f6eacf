/*
 * Bundles the wait and on-way figures and an amount as strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataWaitDriver(val wait_duration: String,
                          val on_way_distance: String,
                          val on_way_duration: String,
                          val amount: String,
                          val coordinate_last: Any?)
