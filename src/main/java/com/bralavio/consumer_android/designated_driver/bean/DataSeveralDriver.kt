/*
 * Wraps a single string field, so data class equality compares only that value.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataSeveralDriver (
         val several_driver: String
)
