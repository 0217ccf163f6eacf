/*
 * Immutable value holder for one goods weight entry, with code, name and price all kept as
 * strings.
 */
package com.bralavio.consumer_android.uu.json

data class GoodsWeightList(val GoodsWeightCode: String,
                           val Name: String,
                           val Price: String)
