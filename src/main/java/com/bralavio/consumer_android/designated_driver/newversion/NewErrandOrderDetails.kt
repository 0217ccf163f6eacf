/*
 * Carries one order code string, as a data class with value equality.
 */
package com.bralavio.consumer_android.designated_driver.newversion

data class NewErrandOrderDetails (val legwork_order_code: String)
