/*
 * Posts the chosen amount and pay channel to mine/rechargeGroupBalance and waits for the parsed
 * reply. It then hands the reply's parameter to one of the activity's payment methods, chosen by
 * the reply's pay_mode and the activity's openThirdPay value.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class RechargeCenterActivityLoadGroupBalanceClosure(
    private val choseMoney: String,
    private val payMode: String,
    private val activity: RechargeCenterActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // await() suspends this coroutine until the reply is parsed; if the request fails it
        // throws here, so no payment method runs.
        val data = RxHttp.postForm("mine/rechargeGroupBalance")
            .add("amount", choseMoney)
            .add("pay_channel", payMode)
            .toParser(RechargeCenterActivityLoadGroupBalanceInvokeSuspendInlinedToResponseClosure1x1()).await()

        // Start the payment through the channel the server returned
        when(data.pay_mode){
            "alipay_mode"->{
                // In the alipay branch parameter must be non-null, or !! throws; "1" and "5" parse
                // it as JSON and read one field, while any other value passes it raw.
                if ("1" == activity.openThirdPay) {
                    val jsonObject = JSONObject(data.parameter!!)
                    activity.thirdAliPay(jsonObject.getString("appPayRequest"))

                }else if("5" == activity.openThirdPay) {
                    val jsonObject = JSONObject(data.parameter!!)
                    activity.aliPay5(jsonObject.getString("qr_code"))

                }else{
                    activity.aliPay(data.parameter!!)
                }

            }
            "wexinpay_mode"->{
                activity.wxPay(data.parameter)
            }
            "china_quick_mode"->{
                // A pay_mode other than these three matches no branch, so the closure returns
                // without starting any payment.
                activity.quickPay(data.parameter)
            }
        }
    }
}
