/*
 * Holds a string status value with its alias and the integer-valued options that can be picked.
 */
package com.bralavio.consumer_android.dada.json

data class StatusCode(
    val alias: String,
    val select_array: List<SelectArray>,
    val `val`: String
)
