/*
 * Carries a single deduct_fee value, kept as a string.
 */
package com.bralavio.consumer_android.dada.json

data class DDOrderCancelDeductFee(
    val deduct_fee: String
)
