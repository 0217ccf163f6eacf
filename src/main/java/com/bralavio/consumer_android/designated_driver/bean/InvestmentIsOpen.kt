/*
 * Carries a single flag, is_true, typed as a String rather than a Boolean.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class InvestmentIsOpen(
    val is_true: String
)
