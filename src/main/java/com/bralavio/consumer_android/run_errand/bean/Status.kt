/*
 * Pairs an alias and a `val` value with its SelectArray options.
 */
package com.bralavio.consumer_android.run_errand.bean

data class Status(
    val alias: String,
    val select_array: List<SelectArray>,
    val `val`: String
)
