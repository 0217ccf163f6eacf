/*
 * Wraps a single money amount, kept as a String rather than a number.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataRechargeMoney(val money: String)
