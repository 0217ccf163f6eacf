package com.bralavio.consumer_android.designated_driver.aty.order

import android.text.TextUtils
import androidx.lifecycle.rxLifeScope
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class NewOrderChoosePayActivity : BaseNoTitleActivity() {
    private var city_tag: String? = null
    private var isThirdPayChannel: Boolean = false
    private var orderCode: String? = null
    private var payChannel: String? = null
    private var service_tag: String? = null
    private var openThirdPay: String? = "0"

    // Starts the payment for the order and routes the server's answer to the matching
    // payment channel (WeChat, Alipay, quick pay or third-party pay).
    private fun consumerOrderAppPayFree() {

        if ((openThirdPay == "5" || openThirdPay == "3") && payChannel == "alipay_mode") {
            // Alipay through the mini-program
            val map: MutableMap<String, String> = HashMap()
            map["order_code"] = orderCode!!
            map["pay_channel"] = "applet_mode"
            aliPayProgram(
                "https://api.example/order/consumerStartingPrice",
                map,
                city_tag.toString()
            )
        } else {
            showProgress("支付中...")
            rxLifeScope.launch({
                val result = RxHttp.postForm("order/consumerStartingPrice")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag).add("order_code", orderCode)
                    .add("pay_channel", payChannel)
                    .setAssemblyEnabled(false)
                    .toResponse<DataOrderPaySuccess>().await()
                disProgress()
                when (result.pay_mode) {
                    "wexinpay_mode" -> {

                        if (openThirdPay == "2") {
                            isThirdPayChannel = true
                            val json4 = JSONObject(result.parameter)
                            val response = json4.getJSONObject("response")
                            val msgBody = response.getString("msgBody")
                            val json3 = JsonParser().parse(msgBody).asJsonObject
                            val subCode = response.getString("subCode")
                            if (TextUtils.equals("00000", subCode)) {
                                val URL = json3["chnlUrl"].asString
                                val request = TellevikPayRequest()
                                request.chnlUrl = URL
                                request.payChannel = TellevikPayChannel.WXPAY


                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ ->
                                }
                            }
                        } else {
                            wxPay(result.parameter)
                        }


                    }
                    "alipay_mode" -> {
                        val parameter = result.parameter!!

                        if (openThirdPay == "2") {
                            isThirdPayChannel = true
                            val json4 = JSONObject(result.parameter)
                            val response = json4.getJSONObject("response")
                            val msgBody = response.getString("msgBody")
                            val json3 = JsonParser().parse(msgBody).asJsonObject
                            val subCode = response.getString("subCode")
                            if (TextUtils.equals("00000", subCode)) {
                                val URL = json3["chnlUrl"].asString
                                val request = TellevikPayRequest()
                                request.chnlUrl = URL
                                request.payChannel = TellevikPayChannel.ALIPAY


                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ ->
                                }
                            }
                        } else {
                            if (openThirdPay == "0" || openThirdPay == "3") {
                                //支付宝普通支付
                                aliPay(parameter)
                            } else if ("1" == openThirdPay) {
                                isThirdPayChannel = true
                                val json2 = JSONObject(parameter)
                                val appPayRequest = json2.getString("appPayRequest")
                                thirdAliPay(appPayRequest)
                            } else if ("5" == openThirdPay) {
                                isThirdPayChannel = true
                                val json2 = JSONObject(parameter)
                                val qrCode = json2.getString("qr_code")

                                aliPay5(qrCode) // 支付宝支付
                            }
                        }


                    }
                    "china_quick_mode" -> {
                        quickPay(result.parameter)
                    }
                    else -> goOrderEvaluateAty()
                }
            }, {
                disProgress()
                it.show()
            })
        }
    }
}
