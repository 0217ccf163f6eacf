/*
 * Wraps one string flag field, with data-class equality, hashing and copy.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataInspectionIsOpen(
    val inspection_open  : String
)
