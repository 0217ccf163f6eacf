/*
 * Looks up the third-party pay setting for WeChat, stores it on the activity and closes the wait
 * dialog before choosing how to pay.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.utils.MMKVUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun H5Activity.showPayDialogWxCoroutine() {
    RxHttp.postForm("system/isopenthirdpay")
        .setDomainTonormalIfAbsent()
        .toParser<DataIsOpenThirdPay>(ShowPayDialogWxParser())
        .await()
        .apply {
            openThirdPay = open_third_pay
            WaitDialog.dismiss(this@showPayDialogWxCoroutine)
            // Settings "1", "3" and "5" send the recharge form to thirdPayWX along with the saved
            // city_tag; any other value, null included, uses the normal recharge request.
            if ("1" == open_third_pay || "3" == open_third_pay || "5" == open_third_pay) {
                // Uses the same form fields that rechargeBalanceCoroutine posts, with the amount
                // fixed at 1000 and the WeChat channel.
                val map: MutableMap<String, String> = HashMap()
                map["amount"] = "1000"
                map["active"] = "zhongqiu"
                map["pay_channel"] = "wexinpay_mode"
                this@showPayDialogWxCoroutine.thirdPayWX("https://consumer.v3.example/mine/rechargeBalance", map, MMKVUtils.decodeString("city_tag").toString());
            } else {
                //如果网络请求成功,且不是第三方则正常调用微信支付
                loadRechargeBalance("1000", "wexinpay_mode")
            }
        }
}
