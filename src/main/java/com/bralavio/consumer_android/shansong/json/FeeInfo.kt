/*
 * Holds one fee entry as three strings: a description, an amount and a type.
 */
package com.bralavio.consumer_android.shansong.json

data class FeeInfo(
        val des: String,
        val fee: String,
        val type: String
)
