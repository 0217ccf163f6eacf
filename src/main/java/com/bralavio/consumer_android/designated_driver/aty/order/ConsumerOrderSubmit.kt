/*
 * Submits the chosen order for payment with a form POST to order/consumerOrderSubmit, then starts
 * the payment flow that the server's reply asks for. As an extension of NewOrderChoosePayActivity,
 * it reads that activity's order, coupon, city and service fields and calls its own pay helpers.
 * The request carries the token and push id read from MMKV as headers. When the reply arrives, the
 * progress view is closed. Then pay_mode picks the branch, and openThirdPay picks between the
 * payment plugin, the activity's own pay helpers or the evaluation screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.text.TextUtils
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.tellevik.upbc.cashier.TellevikPayResult
import com.google.gson.JsonParser
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Runs inside a coroutine; if await throws, the error leaves this function before disProgress or
 * any payment step runs.
 */
suspend fun NewOrderChoosePayActivity.consumerOrderSubmit1(alicouponcode: String) {
    // 有支付宝优惠券码时提交优惠券参数
    val response: DataOrderPaySuccess
    // Both branches below replace this placeholder with the parsed reply before it is read.
    var dataOrderPaySuccess = DataOrderPaySuccess("", "")
    if (!TextUtils.isEmpty(alicouponcode)) {
        // With a coupon code, the order coupon goes under the key "code", and alicouponmodel=1
        // plus alicouponcode are added.
        response = RxHttp.postForm("order/consumerOrderSubmit")
            .addHeader("token", MMKVUtils.decodeString("token"))
            .addHeader("hash-key", PostMd5.getInstance().getMd5())
            .addHeader("platform", "android")
            .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
            .addHeader("app-version", ToolsUtils.getAppVersionName(this))
            .addHeader("port", "consumer")
            .addHeader("city-tag", city_tag)
            .addHeader("service-tag", service_tag)
            .add("order_code", orderCode)
            .add("pay_channel", payChannel)
            .add("code", coupon_code)
            .add("is_cooperate_wine", is_cooperate_wine)
            .add("alicouponmodel", "1")
            .add("alicouponcode", alicouponcode)
            .setAssemblyEnabled(false)
            .toParser<DataOrderPaySuccess>(object : ResponseParser<DataOrderPaySuccess>() {})
            .await()
        dataOrderPaySuccess = response
    } else {
        // Without a coupon code, the same request sends the order coupon under "coupon_code" and
        // sends no coupon-model fields.
        response = RxHttp.postForm("order/consumerOrderSubmit")
            .addHeader("token", MMKVUtils.decodeString("token"))
            .addHeader("hash-key", PostMd5.getInstance().getMd5())
            .addHeader("platform", "android")
            .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
            .addHeader("app-version", ToolsUtils.getAppVersionName(this))
            .addHeader("port", "consumer")
            .addHeader("city-tag", city_tag)
            .addHeader("service-tag", service_tag)
            .add("order_code", orderCode)
            .add("pay_channel", payChannel)
            .add("coupon_code", coupon_code)
            .add("is_cooperate_wine", is_cooperate_wine)
            .setAssemblyEnabled(false)
            .toParser<DataOrderPaySuccess>(object : ResponseParser<DataOrderPaySuccess>() {})
            .await()
        dataOrderPaySuccess = response
    }
    // Closed here, after a reply is received, so the progress view is gone before any payment
    // screen opens.
    disProgress()
    // 按返回的支付方式发起支付
    when (dataOrderPaySuccess.pay_mode) {
        "wexinpay_mode" -> {
            //微信支付
            if ("2" == openThirdPay) {
                // The flag is set before parsing, so it stays true even when no pay request is
                // sent below.
                isThirdPayChannel = true
                // parameter is a JSON string whose "response" object holds msgBody, which is
                // itself JSON text parsed again with Gson, e.g.
                // {"response":{"subCode":"00000","msgBody":"{\"chnlUrl\":\"u\"}"}} gives chnlUrl
                // "u".
                val jsonObject = JSONObject(dataOrderPaySuccess.parameter).getJSONObject("response")
                val msgBody = jsonObject.getString("msgBody")
                val jsonObject2 = JsonParser().parse(msgBody).asJsonObject
                // For any other subCode, nothing is launched and no message is shown.
                if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                    val chnlUrl = jsonObject2.get("chnlUrl").asString
                    var nativeWxPayRequest = TellevikPayRequest()
                    nativeWxPayRequest.chnlUrl = chnlUrl
                    nativeWxPayRequest.payChannel = TellevikPayChannel.WXPAY;
                    TellevikPayPlugin.sendPayRequest(this, nativeWxPayRequest, ::onWxPayResult);
                }
            } else {
                // Used for every openThirdPay value except "2".
                wxPay(dataOrderPaySuccess.parameter)
            }
        }
        "alipay_mode" -> {
            //支付宝支付
            val parameter = dataOrderPaySuccess.parameter!!
            // openThirdPay 决定使用的支付通道
            if ("2" == openThirdPay) {
                isThirdPayChannel = true
                val jsonObject = JSONObject(dataOrderPaySuccess.parameter).getJSONObject("response")
                val msgBody = jsonObject.getString("msgBody")
                val jsonObject2 = JsonParser().parse(msgBody).asJsonObject

                if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                    val chnlUrl = jsonObject2.get("chnlUrl").asString
                    val nativeAlipayRequest = TellevikPayRequest()
                    nativeAlipayRequest.chnlUrl = chnlUrl
                    nativeAlipayRequest.payChannel = TellevikPayChannel.ALIPAY;
                    TellevikPayPlugin.sendPayRequest(this, nativeAlipayRequest, ::onAliPayResult);
                }
            } else if ("0" == openThirdPay || "3" == openThirdPay) {
                // "0" and "3" hand the raw parameter string over unchanged.
                aliPay(parameter)
            } else if ("1" == openThirdPay) {
                isThirdPayChannel = true
                // Value "1" expects parameter to be a JSON object with appPayRequest, and "5" one
                // with qr_code; any other openThirdPay value does nothing in this branch.
                val json = JSONObject(parameter)
                thirdAliPay(json.getString("appPayRequest"))
            } else if ("5" == openThirdPay) {
                isThirdPayChannel = true
                val json = JSONObject(parameter)
                aliPay5(json.getString("qr_code"))
            }
        }
        "ebus_mode" -> {
            // Unlike the other branches, this one sets isThirdPayChannel only after nongPay
            // returns.
            val jsonObject2 = JSONObject(dataOrderPaySuccess.parameter)
            nongPay(jsonObject2.getString("ebus_token"), "com.bralavio.consumer_android.designated_driver.aty.order")
            isThirdPayChannel = true
        }
        "china_quick_mode" -> {
            //快捷支付
            quickPay(dataOrderPaySuccess.parameter)
        }
        else -> {
            //无需支付，进入订单评价
            goOrderEvaluateAty()
        }
    }
}
// 微信支付结果回调，不作处理
private fun onWxPayResult(tellevikPayChannel: TellevikPayChannel?, tellevikPayResult: TellevikPayResult?, s: String?) {
}
//支付宝支付结果回调，不作处理
private fun onAliPayResult(tellevikPayChannel: TellevikPayChannel?, tellevikPayResult: TellevikPayResult?, s: String?) {
}
