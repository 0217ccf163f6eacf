/*
 * Coroutine body that fetches the third-party-pay flag, stores it on the activity and closes the
 * wait dialog. It then sends a "1000" WeChat-mode recharge either to thirdPayWX or to
 * loadRechargeBalance.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.bralavio.consumer_android.utils.MMKVUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class BillWebActivityShowPayDialogClosure1x3(private val activity: BillWebActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pay = RxHttp.postForm("system/isopenthirdpay")
            .setDomainTonormalIfAbsent()
            .toParser(ShowPayDialogWxParser())
            .await()
        activity.openThirdPay = pay.open_third_pay
        WaitDialog.dismiss(activity)
        // Modes 1, 3 and 5 go through the third-party WeChat payment
        if (pay.open_third_pay == "1" || pay.open_third_pay=="3" || pay.open_third_pay=="5"){
            // These form fields hold the same amount and channel that the else branch passes to
            // loadRechargeBalance, so both routes request the same recharge.
            val params: MutableMap<String, String> = HashMap()
            params["amount"] = "1000"
            params["active"] = "zhongqiu"
            params["pay_channel"] = "wexinpay_mode"
            activity.thirdPayWX(
                "https://api.consumer.example/mine/rechargeBalance",
                params,
                MMKVUtils.decodeString("city_tag").toString()
            )
        }else {
            activity.loadRechargeBalance("1000", "wexinpay_mode")
        }
    }
}
