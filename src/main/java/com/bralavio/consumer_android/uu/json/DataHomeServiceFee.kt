package com.bralavio.consumer_android.uu.json

/**
 * 后台返回-优惠券等价金额
 * @param deduct_fee    等价金额
 */
data class DataHomeServiceFee(val deduct_fee: String)
