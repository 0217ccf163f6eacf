/*
 * Pairs a display alias with an integer value for one option.
 */
package com.bralavio.consumer_android.dada.json

data class SelectArray(
    val alias: String,
    val `val`: Int
)
