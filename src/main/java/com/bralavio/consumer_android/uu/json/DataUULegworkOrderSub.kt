package com.bralavio.consumer_android.uu.json

/**
 * UU后台返回 - 发送订单数据
 * @param   return_code     状态码
 * @param   return_msg      返回信息
 * @param   ordercode       订单结果
 * @param   origin_id       商户订单号
 * @param   appid           应用标识,测试环境:YOUR_TEST_APP_ID;线上环境请联系UU申请
 * @param   sign            签名
 * @param   nonce_str       随机字符串
 */
data class DataUULegworkOrderSub(
    val appid: String,
    val nonce_str: String,
    val ordercode: String,
    val origin_id: String,
    val return_code: String,
    val return_msg: String,
    val sign: String)
