/*
 * Coroutine body that asks the server whether third-party payment is open and stores the answer on
 * the activity. It then closes the wait dialog and starts a "1000" recharge in alipay_mode.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class BillWebActivityShowPayDialogClosure1x1(private val activity: BillWebActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pay = RxHttp.postForm("system/isopenthirdpay")
            .setDomainTonormalIfAbsent()
            .toParser(ShowPayDialogParser())
            .await()
        activity.openThirdPay = pay.open_third_pay
        WaitDialog.dismiss(activity)
        activity.openThirdPay = pay.open_third_pay
        // The flag is stored but never checked here, so every value of open_third_pay leads to
        // this same call.
        activity.loadRechargeBalance("1000", "alipay_mode")
    }
}
