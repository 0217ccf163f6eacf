/*
 * Pairs a goods name with its shansong_code, both held as strings.
 */
package com.bralavio.consumer_android.shansong.json

data class ShanSongGoodsData(
        val shansong_code: String,
        val name: String
)
