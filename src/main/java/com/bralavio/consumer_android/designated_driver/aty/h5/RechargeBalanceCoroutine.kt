/*
 * Posts a balance recharge for the chosen amount and pay channel, parses the reply into
 * DataOrderPaySuccess, and then starts the payment that matches its pay_mode and openThirdPay. In
 * both the Alipay and the WeChat branch, mode "2" reads a nested response JSON and passes its
 * chnlUrl to TellevikPayPlugin. The other modes pass either the raw parameter string or one field
 * taken from it to helpers on the activity.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import android.text.TextUtils
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Suspends until the form post returns; if the request or the parse fails, the error leaves
 * through await and nothing below runs.
 */
suspend fun H5Activity.rechargeBalanceCoroutine(choseMoney: String, pay_channel: String) {
    RxHttp.postForm("mine/rechargeBalance")
        .add("amount", choseMoney)
        .add("active", "zhongqiu")
        .add("pay_channel", pay_channel)
        .toParser<DataOrderPaySuccess>(object : ResponseParser<DataOrderPaySuccess>() {})
        .await()
        .apply {
            // A pay_mode other than the two handled here matches no branch, so no payment starts.
            when (pay_mode) {
                "alipay_mode" -> {
                    val json = parameter!!
                    if ("2" == openThirdPay) {
                        val json = JSONObject(parameter)
                        val response = json.getJSONObject("response")
                        val msgBody = response.getString("msgBody")
                        val obj = JsonParser().parse(msgBody).asJsonObject
                        // Only subCode "00000" launches the plugin; with any other code this
                        // branch ends quietly, even though msgBody has already been parsed into
                        // obj.
                        if (TextUtils.equals("00000", response.getString("subCode"))) {
                            val chnlUrl = obj.get("chnlUrl").asString
                            val payRequest = TellevikPayRequest()
                            payRequest.chnlUrl = chnlUrl
                            payRequest.payChannel = TellevikPayChannel.ALIPAY
                            // The result callback ignores all three arguments, so this path shows
                            // no outcome to the user.
                            TellevikPayPlugin.sendPayRequest(this@rechargeBalanceCoroutine, payRequest) { _, _, _ -> }
                        }
                    } else if ("0" == openThirdPay || "3" == openThirdPay) {
                        // Modes "0" and "3" pass the whole parameter string unchanged, while "1"
                        // and "5" pull out a single field first; any other value starts nothing.
                        aliPay(json)
                    } else if ("1" == openThirdPay) {
                        val obj = JSONObject(json)
                        thirdAliPay(obj.getString("appPayRequest"))
                    } else if ("5" == openThirdPay) {
                        val obj = JSONObject(json)
                        aliPay5(obj.getString("qr_code"))
                    }
                }
                "wexinpay_mode" -> {
                    if ("2" == openThirdPay) {
                        val json = JSONObject(parameter)
                        val response = json.getJSONObject("response")
                        val msgBody = response.getString("msgBody")
                        val obj = JsonParser().parse(msgBody).asJsonObject
                        if (TextUtils.equals("00000", response.getString("subCode"))) {
                            val chnlUrl = obj.get("chnlUrl").asString
                            val payRequest = TellevikPayRequest()
                            payRequest.chnlUrl = chnlUrl
                            payRequest.payChannel = TellevikPayChannel.WXPAY
                            TellevikPayPlugin.sendPayRequest(this@rechargeBalanceCoroutine, payRequest) { _, _, _ -> }
                        }
                    } else {
                        // Unlike the Alipay branch, every WeChat mode other than "2" passes the
                        // raw parameter straight to wxPay.
                        wxPay(parameter!!)
                    }
                }
            }
        }
}
