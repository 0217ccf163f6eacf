/*
 * Holds a fee quote reply in which every money, distance and code field is a String, so callers
 * must parse values before doing arithmetic or comparing them.
 */
package com.bralavio.consumer_android.uu.json

data class UUDataGetAmount(
    val addfee: String,
    val appid: String,
    val business_priceoff: String,
    val coupon_amount: String,
    val couponid: String,
    val distance: String,
    val expires_in: String,
    val freight_money: String,
    val goods_insurancemoney: String,
    val need_paymoney : String,
    val nonce_str: String,
    val origin_id: String,
    val price_token: String,
    val return_code: String,
    val return_msg: String,
    val sign: String,
    val total_money: String,
    val total_priceoff: String,
    val total_need_paymoney: String
)
