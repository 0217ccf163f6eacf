/*
 * Pairs a title with its value, both held as strings.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataMoneyDetails (val title: String, val value: String)
