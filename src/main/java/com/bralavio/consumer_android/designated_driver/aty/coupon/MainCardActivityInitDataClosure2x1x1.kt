/*
 * Suspend block that asks the server whether third-party payment is open, dismisses the activity's
 * WaitDialog and stores the flag in MainCardActivity.openThirdPay.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 查询是否开启第三方支付，并保存到 activity 上。
 */
internal class MainCardActivityInitDataClosure2x1x1(private val activity: MainCardActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If this await fails, the dismiss and the assignment are skipped and the exception leaves
        // invoke.
        val isOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
            .setDomainTonormalIfAbsent()
            .toParser<DataIsOpenThirdPay>(ThirdPayParser()).await()
        WaitDialog.dismiss(activity)
        activity.openThirdPay = isOpenThirdPay.open_third_pay
    }
}
