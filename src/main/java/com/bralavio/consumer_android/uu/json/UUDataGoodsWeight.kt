/*
 * Wraps the goods weight entries in a single list field.
 */
package com.bralavio.consumer_android.uu.json

data class UUDataGoodsWeight(
    val goodsWeightList: List<GoodsWeightList>
)
