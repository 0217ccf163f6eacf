/*
 * Posts the chosen amount, the activity's activityType and the pay channel to
 * mine/rechargeBalance. It then starts payment through the activity method picked by the reply's
 * pay_mode and openThirdPay.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// 加载余额充值
internal class RechargeCenterActivityLoadRechargeBalanceClosure(
    private val choseMoney: String,
    private val activity: RechargeCenterActivity,
    private val payMode: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // give_type is sent as activityType's toString() text, so the server gets the value the
        // activity holds when the closure runs.
        val data = RxHttp.postForm("mine/rechargeBalance")
            .add("amount",choseMoney)
            .add("give_type",activity.activityType.toString())
            .add("pay_channel",payMode)
            .toParser(RechargeCenterActivityLoadRechargeBalanceInvokeSuspendInlinedToResponseClosure1x1()).await()

        // Start the payment through the channel the server returned
        when(data.pay_mode){
            "alipay_mode"->{
                // In the alipay branch parameter must be non-null, or !! throws; "1" and "5" read
                // one JSON field, and any other value passes it raw.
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
                // Any pay_mode other than these three matches no branch, and the closure just
                // returns.
                activity.quickPay(data.parameter)
            }
        }

    }
}
