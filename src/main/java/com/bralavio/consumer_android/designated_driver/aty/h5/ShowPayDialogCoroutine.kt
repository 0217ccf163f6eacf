/*
 * Asks the server whether third-party pay is open and stores the answer on the activity. It then
 * closes the wait dialog and starts a 1000 recharge through the Alipay path.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.kongzue.dialogx.dialogs.WaitDialog
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun H5Activity.showPayDialogCoroutine() {
    RxHttp.postForm("system/isopenthirdpay")
        .setDomainTonormalIfAbsent()
        .toParser<DataIsOpenThirdPay>(ShowPayDialogParser())
        .await()
        .apply {
            openThirdPay = open_third_pay
            WaitDialog.dismiss(this@showPayDialogCoroutine)
            openThirdPay = open_third_pay
            loadRechargeBalance("1000", "alipay_mode")
        }
}
