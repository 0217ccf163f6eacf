/*
 * Submits a cancellation payment for an order, then hands the returned payment parameters to the
 * matching in-app payment method.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal suspend fun MainActivity.consumerCancelSubRequest(orderCode: String) {
    // payChannel is read from the activity, so it must be set before this call.
    val orderPaySuccess = RxHttp.postForm("order/consumerCancelSub")
        .add("order_code", orderCode)
        .add("pay_channel", payChannel)
        .toParser<DataOrderPaySuccess>(DataOrderPaySuccessParser())
        .await()

    disProgress()
    // Only the two listed pay_mode values start a payment; any other value ends quietly after the
    // progress indicator is hidden.
    when (orderPaySuccess.pay_mode) {
        "alipay_mode" -> {
            aliPay(orderPaySuccess.parameter!!)
        }
        "wexinpay_mode" -> {
            wxPay(orderPaySuccess.parameter!!)
        }
    }
}
