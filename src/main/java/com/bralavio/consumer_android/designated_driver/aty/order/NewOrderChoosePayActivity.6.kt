package com.bralavio.consumer_android.designated_driver.aty.order

import android.text.TextUtils
import androidx.lifecycle.rxLifeScope
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class NewOrderChoosePayActivity : BaseNoTitleActivity() {

    private var orderCode: String? = null   //订单号

    private var payChannel: String? = null //支付渠道

    private var city_tag: String? = null

    private var service_tag: String? = null

    private var openThirdPay = "0" //是否开启第三方支付

    private var isThirdPayChannel = false  //是否是第三方通道支付

    /**
     *预付费的支付请求
     */
    private fun checkLoadPayFreeOrder() {
        if ((openThirdPay == "5" || openThirdPay == "3") && payChannel.equals("alipay_mode")) {
            val stringMap = HashMap<String, String>()
            stringMap["order_code"] = orderCode!!
            stringMap["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag.toString())
        } else {
            WaitDialog.show(this, "加载中...").setCancelable(false)
            rxLifeScope.launch({
                val systemInformation: DataIsOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .setDomainTonormalIfAbsent()
                    .add("order_code", orderCode)
                    .setAssemblyEnabled(false)
                    .toResponse<DataIsOpenThirdPay>()
                    .await()
                openThirdPay = systemInformation.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                when {
                    "1" == systemInformation.open_third_pay && "wexinpay_mode" == payChannel -> {
                        isThirdPayChannel = true
                        val stringMap = HashMap<String, String>()
                        stringMap["order_code"] = orderCode!!
                        stringMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag!!)
                    }
                    "3" == systemInformation.open_third_pay && "wexinpay_mode" == payChannel -> {
                        isThirdPayChannel = true
                        val stringMap = HashMap<String, String>()
                        stringMap["order_code"] = orderCode!!
                        stringMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag!!)
                    }
                    "5" == systemInformation.open_third_pay && "wexinpay_mode" == payChannel -> {
                        isThirdPayChannel = true
                        val stringMap = HashMap<String, String>()
                        stringMap["order_code"] = orderCode!!
                        stringMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag!!)
                    }
                    else -> {
                        consumerOrderAppPayFree()
                    }
                }
            }, onError = {
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderAppPayFree()
            })
        }
    }

    /**
     *  订单支付请求
     */
    private fun consumerOrderAppTriple() {
        if ((openThirdPay == "5" || openThirdPay == "3") && payChannel.equals("alipay_mode")) {
            val stringMap = HashMap<String, String>()
            stringMap["order_code"] = orderCode!!
            stringMap["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.payapi.example/order/consumerOrderAppTriple", stringMap, city_tag.toString())
        } else {
            showProgress("支付中...")
            rxLifeScope.launch({
                val store: DataOrderPaySuccess = RxHttp.postForm("order/consumerOrderAppTriple")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .add("order_code", orderCode)
                    .add("pay_channel", payChannel)
                    .setAssemblyEnabled(false)
                    .toResponse<DataOrderPaySuccess>()
                    .await()
                disProgress()
                when (store.pay_mode) {
                    //微信支付
                    "wexinpay_mode" -> if ("2" == openThirdPay) {
                        isThirdPayChannel = true
                        val json = JSONObject(store.parameter)
                        val jsonn = json.getJSONObject("response")
                        val msgBody = jsonn.getString("msgBody")
                        val element = JsonParser().parse(msgBody)
                        val jsonObj = element.asJsonObject
                        if (TextUtils.equals("00000", jsonn.getString("subCode"))) {
                            val chnlUrl = jsonObj["chnlUrl"].asString
                            val payRequest = TellevikPayRequest()
                            payRequest.chnlUrl = chnlUrl
                            payRequest.payChannel = TellevikPayChannel.WXPAY
                            TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, payRequest) { _, _, _ ->
                                //支付结果不在此处理
                            }
                        }
                    } else {
                        wxPay(store.parameter)
                    }
                    //支付宝支付
                    "alipay_mode" -> {
                        val parameter = store.parameter!!
                        if ("2" == openThirdPay) {
                            isThirdPayChannel = true
                            val json = JSONObject(store.parameter)
                            val jsonn = json.getJSONObject("response")
                            val msgBody = jsonn.getString("msgBody")
                            val element = JsonParser().parse(msgBody)
                            val jsonObj = element.asJsonObject
                            if (TextUtils.equals("00000", jsonn.getString("subCode"))) {
                                val chnlUrl = jsonObj["chnlUrl"].asString
                                val payRequest = TellevikPayRequest()
                                payRequest.chnlUrl = chnlUrl
                                payRequest.payChannel = TellevikPayChannel.ALIPAY
                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, payRequest) { _, _, _ ->
                                    //支付结果不在此处理
                                }
                            }
                        } else if ("0" == openThirdPay || "3" == openThirdPay) {
                            aliPay(parameter)
                        } else if ("1" == openThirdPay) {
                            isThirdPayChannel = true
                            val json = JSONObject(parameter)
                            thirdAliPay(json.getString("appPayRequest"))

                        } else if ("5" == openThirdPay) {
                            isThirdPayChannel = true
                            val json = JSONObject(parameter)
                            aliPay5(json.getString("qr_code"))
                        }
                    }
                    "china_quick_mode" -> {
                        quickPay(store.parameter)
                    }
                    else -> {
                        goOrderEvaluateAty()
                    }
                }
            }, onError = {
                disProgress()
                it.show()
            })
        }
    }

}
