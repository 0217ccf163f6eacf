/*
 * Pairs a label with its label_code, both non-null Strings.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataAssessSynchronization  (
    val label:String,
    val label_code : String

)
