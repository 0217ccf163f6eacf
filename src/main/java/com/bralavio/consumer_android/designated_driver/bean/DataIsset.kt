/*
 * Holds one non-null string field, with data-class equality, hashing and copy.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataIsset(
    val isset: String
)
