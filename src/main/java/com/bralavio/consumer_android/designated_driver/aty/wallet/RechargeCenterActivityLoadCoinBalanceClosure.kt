/*
 * Posts the chosen amount and pay channel to mine/rechargeCoinBalance and awaits the reply parsed
 * by LoadCoinBalanceResponse. It then passes the reply's parameter to the activity's payment call
 * picked by pay_mode.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class RechargeCenterActivityLoadCoinBalanceClosure(
        private val choseMoney: String,
        private val payMode: String,
        private val activity: RechargeCenterActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        RxHttp.postForm("mine/rechargeCoinBalance")
                .add("amount", choseMoney)
                .add("pay_channel", payMode)
                .toParser(LoadCoinBalanceResponse())
                .await().apply {
                    // A pay_mode other than these three strings leaves the block with no effect.
                    when (pay_mode) {
                        "alipay_mode" -> {
                            // The !! throws when parameter is null here, while the wexinpay_mode
                            // and china_quick_mode branches pass it on unchecked.
                            val parameter = parameter!!
                            // With openThirdPay "1", parameter is read as JSON and its
                            // appPayRequest string is passed on, and "5" passes its qr_code
                            // string. Any other value passes the raw parameter to aliPay.
                            if ("1" == activity.openThirdPay) {
                                val jsonObject = JSONObject(parameter)
                                activity.thirdAliPay(jsonObject.getString("appPayRequest"))
                            } else if ("5" == activity.openThirdPay) {
                                val jsonObject = JSONObject(parameter)
                                val qr_code = jsonObject.getString("qr_code")
                                activity.aliPay5(qr_code)
                            } else {
                                activity.aliPay(parameter)
                            }
                        }
                        "wexinpay_mode" -> activity.wxPay(parameter)
                        "china_quick_mode" -> activity.quickPay(parameter)
                    }

                }
    }
}
