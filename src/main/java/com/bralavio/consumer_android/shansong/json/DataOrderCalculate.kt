/*
 * Holds an order number, total distance and a fee, all as strings.
 */
package com.bralavio.consumer_android.shansong.json

data class DataOrderCalculate (

    val orderNumber : String,

    val totalDistance : String,

    val total_totalFeeAfterSave : String





)
