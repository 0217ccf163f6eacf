/*
 * Bundles a state's alias and String value with its Int-valued options.
 */
package com.bralavio.consumer_android.uu.json

data class State(
    val alias: String,
    val select_array: List<SelectArray>,
    val `val`: String
)
