package com.bralavio.consumer_android.uu.json

/**
 * 获取订单预计价格返回结果
 * @param   jiuzhou_code   状态码
 * @param   jiuzhou_msg    提示信息
 */
data class DataUUMoney(val jiuzhou_code : String,
                       val jiuzhou_msg : String
)
