/*
 * Asks the server which third-party payment mode is open, stores it in openThirdPay, closes the
 * wait dialog and starts a 1000 Alipay recharge.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.kongzue.dialogx.dialogs.WaitDialog
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NoticeDetailsActivity.alipayThirdPayFlow()  {
    val pay  = RxHttp.postForm("system/isopenthirdpay")
        .setDomainTonormalIfAbsent()
        .toParser(AlipayThirdPayStatusParser())
        .await()

    // rechargeBalance reads openThirdPay to choose its Alipay route, so this assignment comes
    // first.
    openThirdPay = pay.open_third_pay
    WaitDialog.dismiss(this)
    loadRechargeBalance("1000", "alipay_mode")
}
