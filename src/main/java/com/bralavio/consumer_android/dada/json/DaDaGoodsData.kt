/*
 * Pairs a name with a dada_code, and DataDDGoodsInfo is a list of these.
 */
package com.bralavio.consumer_android.dada.json

data class DaDaGoodsData(
    val dada_code: String,
    val name: String
)
