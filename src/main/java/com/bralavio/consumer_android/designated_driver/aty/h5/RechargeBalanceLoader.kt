/*
 * Posts a recharge order for the chosen amount and pay channel, then starts payment based on the
 * returned pay_mode and on openThirdPay. openThirdPay must be set beforehand, as the third-pay
 * flows do. Alipay orders have four routes keyed by openThirdPay. WeChat orders use the cashier
 * plugin for "2" and wxPay for any other value. A pay_mode or openThirdPay value that matches no
 * branch starts no payment.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import android.text.TextUtils
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NoticeDetailsActivity.rechargeBalance(choseMoney: String, payMode: String) {
    val orderPaySuccess = RxHttp.postForm("mine/rechargeBalance")
        .add("amount", choseMoney)
        .add("active", "zhongqiu")
        .add("pay_channel", payMode)
        .toParser(RechargeBalanceResponseParser())
        .await()

    when {
        orderPaySuccess.pay_mode == "alipay_mode" -> {
            // Throws if the server returns no parameter for an Alipay order.
            val parameter = orderPaySuccess.parameter!!
            when {
                "2" == openThirdPay -> {
                    // For mode "2" the parameter is JSON whose response object carries subCode and
                    // msgBody. msgBody is itself a JSON string, so it is parsed a second time.
                    val jsonObject = JSONObject(orderPaySuccess.parameter)
                        .getJSONObject("response")
                    val msgBody = jsonObject.getString("msgBody")

                    val jsonObjectMsgBody = JsonParser().parse(msgBody).asJsonObject
                    // Only subCode "00000" opens the cashier; any other code returns without
                    // starting a payment.
                    if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                        val chnlUrl = jsonObjectMsgBody.get("chnlUrl").asString // H5支付链接
                        val req = TellevikPayRequest()
                        req.chnlUrl = chnlUrl
                        req.payChannel = TellevikPayChannel.ALIPAY
                        // The result callback ignores all of its arguments, so the payment outcome
                        // is not handled here.
                        TellevikPayPlugin.sendPayRequest(
                            this,
                            req
                        ) { _, _, _ -> }
                    }
                }

                "0" == openThirdPay -> aliPay(parameter)

                "1" == openThirdPay -> {
                    // Mode "1" passes only the appPayRequest field to thirdAliPay, while mode "0"
                    // passes the whole parameter string.
                    val json = JSONObject(parameter)
                    thirdAliPay(json.getString("appPayRequest"))
                }

                "5" == openThirdPay -> {
                    val json = JSONObject(parameter)
                    // Mode "5" hands only the qr_code field to aliPay5.
                    aliPay5(json.getString("qr_code"))
                }
            }
        }

        // The WeChat mode is spelled wexinpay_mode, and the match uses that exact string.
        orderPaySuccess.pay_mode == "wexinpay_mode" -> {
            // Mode "2" uses the same cashier path as Alipay mode "2", with WXPAY as the channel.
            if ("2" == openThirdPay) {
                val jsonObject = JSONObject(orderPaySuccess.parameter)
                    .getJSONObject("response")
                val msgBody = jsonObject.getString("msgBody")
                val jsonObjectMsgBody = JsonParser().parse(msgBody).asJsonObject
                if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                    val chnlUrl = jsonObjectMsgBody.get("chnlUrl").asString // H5支付链接
                    val req = TellevikPayRequest()
                    req.chnlUrl = chnlUrl
                    req.payChannel = TellevikPayChannel.WXPAY
                    TellevikPayPlugin.sendPayRequest(
                        this,
                        req
                    ) { _, _, _ -> }
                }
            } else wxPay(orderPaySuccess.parameter)
        }
    }
}
