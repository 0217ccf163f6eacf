/*
 * Suspending block that posts the order code and the activity's payChannel to
 * order/consumerCancelSub, hides the progress indicator, then starts payment according to pay_mode
 * and the activity's openThirdPay value. When openThirdPay is "2", the response object inside
 * parameter is unwrapped and its chnlUrl is handed to TellevikPayPlugin. Otherwise the activity's
 * own pay methods receive either the parameter or one field read from it. A pay_mode matching none
 * of the three strings starts nothing.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.text.TextUtils
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class NewMainActivityConsumerCancelSubClosure(
    private val orderCode: String,
    private val activity: NewMainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = RxHttp.postForm("order/consumerCancelSub")
            .add("order_code", orderCode)
            .add("pay_channel", activity.payChannel)
            .toParser(object : ResponseParser<DataOrderPaySuccess>() {})
            .await()

        activity.disProgress()

        // Matching uses exact strings, so a null pay_mode also matches no branch.
        when (result.pay_mode) {
            "alipay_mode" -> {
                // The non-null assertion throws when an alipay_mode result has no parameter,
                // before any openThirdPay branch runs.
                val parameter = result.parameter!!

                if ("2" == activity.openThirdPay) {
                    // parameter must hold a JSON object with a response object whose msgBody is
                    // itself a JSON string, so msgBody is parsed a second time with Gson.
                    val responseObject = JSONObject(result.parameter).getJSONObject("response")
                    val msgBody = responseObject.getString("msgBody")
                    val jsonElement = JsonParser().parse(msgBody)
                    val asJsonObject = jsonElement.asJsonObject
                    // Only subCode "00000" leads to a payment request; any other code ends without
                    // a message, with the progress already hidden.
                    if (TextUtils.equals("00000", responseObject.getString("subCode"))) {
                        val chnlUrl = asJsonObject.get("chnlUrl").asString
                        val tellevikPayRequest = TellevikPayRequest()
                        tellevikPayRequest.chnlUrl = chnlUrl
                        tellevikPayRequest.payChannel = TellevikPayChannel.ALIPAY
                        TellevikPayPlugin.sendPayRequest(activity, tellevikPayRequest) { _, _, _ -> }
                    }
                } else {
                    // Values "0" and "3" share the direct aliPay path; an openThirdPay value other
                    // than 0, 1, 2, 3 or 5 starts no payment.
                    if ("0" == activity.openThirdPay || "3" == activity.openThirdPay) {
                        activity.aliPay(parameter)
                    } else if ("1" == activity.openThirdPay) {
                        val jsonObject = JSONObject(parameter)
                        activity.thirdAliPay(jsonObject.getString("appPayRequest"))
                    } else if ("5" == activity.openThirdPay) {
                        val jsonObject = JSONObject(parameter)
                        activity.aliPay5(jsonObject.getString("qr_code"))
                    }
                }
            }
            "wexinpay_mode" -> {
                if ("2" == activity.openThirdPay) {
                    val responseObject = JSONObject(result.parameter).getJSONObject("response")
                    val msgBody = responseObject.getString("msgBody")
                    val jsonElement = JsonParser().parse(msgBody)
                    val asJsonObject = jsonElement.asJsonObject
                    if (TextUtils.equals("00000", responseObject.getString("subCode"))) {
                        val chnlUrl = asJsonObject.get("chnlUrl").asString
                        val tellevikPayRequest = TellevikPayRequest()
                        tellevikPayRequest.chnlUrl = chnlUrl
                        tellevikPayRequest.payChannel = TellevikPayChannel.WXPAY
                        // The callback only yields an unused empty lambda; the result is not handled.
                        TellevikPayPlugin.sendPayRequest(activity, tellevikPayRequest) { _, _, _ -> {} }
                    }
                } else {
                    // Unlike the alipay branch, parameter is passed here without a non-null
                    // assertion.
                    activity.wxPay(result.parameter)
                }
            }
            "china_quick_mode" -> {
                activity.quickPay(result.parameter)
            }
        }
    }
}
