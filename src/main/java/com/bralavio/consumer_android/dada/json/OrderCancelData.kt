/*
 * Holds two read-only strings, an id and a reason, compared by value.
 */
package com.bralavio.consumer_android.dada.json

data class OrderCancelData(
    val id: String,
    val reason: String
)
