package com.bralavio.consumer_android.run_errand.bean

/**
   包裹保险参数
 */
data class DataParcelInsurance (
    // 订单保险金额
    val insuredamount_: String,
    // 保险费用
    val indemnity_moeny_: String)
