package com.bralavio.consumer_android.shansong.json

/**
 * desc   : 创建闪送订单
 */

data class DataOrderPlace (
    val orderNumber : String,
    val orderNo : String

)
