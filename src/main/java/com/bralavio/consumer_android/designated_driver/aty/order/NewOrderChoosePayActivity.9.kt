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
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.HashMap
import org.json.JSONObject
import rxhttp.await
import rxhttp.toResponse
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

class NewOrderChoosePayActivity : BaseNoTitleActivity() {
    private var orderCode: String? = null
    private var payChannel: String? = null
    private var coupon_code: String = ""
    private var service_tag: String? = null
    private var city_tag: String? = null
    private var openThirdPay = "0";
    private var isThirdPayChannel = false
    private var card_details_code = ""
    private var is_cooperate_wine: String = "0"

    /*
     * Submits the order paid by card, then asks whether third-party payment is open
     * and starts the matching WeChat, Alipay, quick or applet payment.
     */
    private fun cardPayOrder() {
        showProgress()
        rxLifeScope.launch({
            var result = RxHttp.postForm("order/consumerOrderSubmit")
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
                .add("is_cooperate_wine", is_cooperate_wine)
                .add("card_details_code", card_details_code)
                .setAssemblyEnabled(false)
                .toStr()
                .await()
            disProgress()
            try {
                var jsonO = JSONObject(result)
                var code = jsonO.getString("code")
                if (jsonO.getString("msg") == "success") {
                    goOrderEvaluateAty()
                } else if (code != "200") {
                    var msg = jsonO.getString("msg")
                    ToastUtils.show(msg)
                } else if (code == "200") {
                    var data_ = jsonO.getString("data")
                    var dataOrderPaySuccess =
                        gson.fromJson(data_, DataOrderPaySuccess::class.java)
                    var dataIsOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
                        .addHeader("token", MMKVUtils.decodeString("token"))
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader("platform", "android")
                        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                        .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                        .addHeader("port", "consumer")
                        .addHeader("city-tag", city_tag)
                        .addHeader("service-tag", service_tag)
                        .add("order_code", orderCode)
                        .setDomainTonormalIfAbsent()
                        .setAssemblyEnabled(false)
                        .toResponse<DataIsOpenThirdPay>().await()

                    openThirdPay = dataIsOpenThirdPay.open_third_pay
                    WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                    if (("5" == openThirdPay || "3" == openThirdPay) && payChannel.equals(
                            "alipay_mode"
                        )
                    ) {
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("applet_mode")
                        aliPayProgram("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag.toString())
                    } else if ("1" ==  dataIsOpenThirdPay.open_third_pay && "wexinpay_mode" == payChannel) {
                        isThirdPayChannel = true
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("wexinpay_mode")
                        params["coupon_code"] = (coupon_code)
                        params["is_cooperate_wine"] = is_cooperate_wine
                        thirdPayWX("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag!!)
                    } else if ("3" ==  dataIsOpenThirdPay.open_third_pay && "wexinpay_mode" == payChannel) {
                        isThirdPayChannel = true
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("wexinpay_mode")
                        params["coupon_code"] = (coupon_code)
                        params["card_details_code"] = card_details_code
                        params["is_cooperate_wine"] = is_cooperate_wine
                        thirdPayWX("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag!!)
                    } else if ("5" ==  dataIsOpenThirdPay.open_third_pay && "wexinpay_mode" == payChannel) {
                        isThirdPayChannel = true
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("wexinpay_mode")
                        params["coupon_code"] = (coupon_code)
                        params["card_details_code"] = card_details_code
                        params["is_cooperate_wine"] = is_cooperate_wine
                        thirdPayWX("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag!!)
                    } else {
                        when (dataOrderPaySuccess.pay_mode) {
                            "china_quick_mode" -> {
                                quickPay(dataOrderPaySuccess.parameter)
                            }
                            "alipay_mode" -> {
                                val parameter = dataOrderPaySuccess.parameter!!
                                if ("2" == openThirdPay) {
                                    isThirdPayChannel = true
                                    var jsonObject = JSONObject(dataOrderPaySuccess.parameter)
                                    var responseObject = jsonObject.getJSONObject("response")
                                    var str2 = responseObject.getString("msgBody")
                                    var obj2 = JsonParser().parse(str2).asJsonObject
                                    var subCode = responseObject.getString("subCode")
                                    if (TextUtils.equals("00000", subCode)) {
                                        var chnl_url = obj2.get("chnlUrl").asString
                                        val request = TellevikPayRequest()
                                        request.chnlUrl = chnl_url
                                        request.payChannel = TellevikPayChannel.ALIPAY
                                        TellevikPayPlugin.sendPayRequest(
                                            this@NewOrderChoosePayActivity,
                                            request
                                        ) { channel, payResult, msg -> }
                                    }
                                } else if ("0" == openThirdPay || "3" == openThirdPay) {
                                    aliPay(parameter)
                                } else if ("1" == openThirdPay) {
                                    val jsonObject = JSONObject(parameter)
                                    thirdAliPay(jsonObject.getString("appPayRequest"))
                                } else if ("5" == openThirdPay) {
                                    isThirdPayChannel = true
                                    val al = JSONObject(parameter)
                                    aliPay5(al.getString("qr_code"))
                                }
                            }
                            "wexinpay_mode" -> {
                                if ("2" == openThirdPay) {
                                    isThirdPayChannel = true
                                    var jsonObject = JSONObject(dataOrderPaySuccess.parameter)
                                    var responseObject = jsonObject.getJSONObject("response")
                                    var str2 = responseObject.getString("msgBody")
                                    var obj2 = JsonParser().parse(str2).asJsonObject
                                    if (TextUtils.equals("00000", responseObject.getString("subCode"))) {
                                        var chnl_url = obj2.get("chnlUrl").asString
                                        val request = TellevikPayRequest()
                                        request.chnlUrl = chnl_url
                                        request.payChannel = TellevikPayChannel.WXPAY
                                        TellevikPayPlugin.sendPayRequest(
                                            this@NewOrderChoosePayActivity,
                                            request
                                        ) { channel, payResult, msg ->
                                        }
                                    }
                                } else {
                                    wxPay(dataOrderPaySuccess.parameter)
                                }
                            }
                            else -> {
                                goOrderEvaluateAty()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
            disProgress()
            it.show()
            consumerOrderSubmit("")
        })
    }

    private fun consumerOrderSubmit(alicouponcode: String) {
        showProgress("支付中...")
        if (("5" == openThirdPay || "3" == openThirdPay) && payChannel.equals(
                "alipay_mode"
            )
        ) {
            val params = HashMap<String, String>()
            params["order_code"] = (orderCode)!!
            params["pay_channel"] = ("applet_mode")
            params["coupon_code"] = (coupon_code)
            params["is_cooperate_wine"] = is_cooperate_wine
            if(!TextUtils.isEmpty(alicouponcode)){
                params["alicouponmodel"] = "1"
                params["alicouponcode"] = alicouponcode

            }
            aliPayProgram("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag.toString())
            disProgress()
        } else {
            rxLifeScope.launch({
                consumerOrderSubmit1(alicouponcode,mContext)
            }, {
                disProgress()
                it.show()
            })
        }
    }
}
