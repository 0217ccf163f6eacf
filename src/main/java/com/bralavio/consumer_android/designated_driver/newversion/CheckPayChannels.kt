/*
 * Asks the server which payment channels are open for an order and copies each channel value onto
 * the activity.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewMainActivity.checkPayChannels(orderCode: String) {
    val openData = RxHttp.postForm("system/is_weixnpay_alipay")
        .add("order_code", orderCode)
        .setDomainTonormalIfAbsent()
        .toParser(PayChannelParser())
        .await()
    this.alipay = openData.alipay
    this.wexinpay = openData.wexinpay
    this.quickpay = openData.quickpay
    // The activity's walletpay takes the bean's wallet field, unlike the other three, whose names
    // match.
    this.walletpay = openData.wallet
}
