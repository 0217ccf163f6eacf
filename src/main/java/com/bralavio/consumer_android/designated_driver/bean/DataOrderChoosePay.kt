package com.bralavio.consumer_android.designated_driver.bean

/**
 * @Description: 代驾选择支付方式  data
 */
data class DataOrderChoosePay (
    val      order_synchronization : DataOrderSynchronization,
    val      pay_mode : String,
    val      finish_amount : String,
    val      need_pay : Int,
    val      order_code : String,
      )
