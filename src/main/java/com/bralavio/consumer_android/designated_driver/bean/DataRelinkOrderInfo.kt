package com.bralavio.consumer_android.designated_driver.bean

//重新下单之后，行程单界面数据
data class DataRelinkOrderInfo(
        val count: Int,
        val result: List<RelinkResult>
)
