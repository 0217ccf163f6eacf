/*
 * Bundles order_code, remarks and star_point, all Strings, with a mutable list of
 * DataAssessSynchronization entries.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataAssessDetails (
    val order_code :String ,
    val remarks :String ,
    val star_point :String ,
    val synchronization :MutableList<DataAssessSynchronization>
)
