package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

/**
 * Order pay-choice screen: loads which one-tap, free-start and third-party payment
 * options are enabled and shows or hides them, and starts the payment flow for the
 * chosen channel.
 */
class NewOrderChoosePayActivity : BaseNoTitleActivity() {
    // 需要支付的订单的订单号
    private var orderCode: String? = null
    private var city_tag: String? = null
    private var service_tag: String? = null
    private var payChannel: String? = null
    private var isThirdPayChannel: Boolean = false
    private var openThirdPay: String? = "0"


    /**
     *  支持一键支付，调取一键支付
     */
    private fun checkLoadPayOneOrder() {

        if (("5" == openThirdPay || "3"  == openThirdPay) && payChannel.equals("alipay_mode")) {
            // 小程序支付
            val params: MutableMap<String, String> = HashMap()
            params.put("order_code",orderCode!!)
            params.put("pay_channel","applet_mode")
            aliPayProgram("https://consumer.api.example/order/consumerOrderAppTriple",params, city_tag.toString())
        } else {
            // 其他的支付方式
            WaitDialog.show(this@NewOrderChoosePayActivity, "加载中...").setCancelable(false)
            rxLifeScope.launch({
                val result = RxHttp.postForm("system/isopenthirdpay")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port",  "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .setDomainTonormalIfAbsent()
                    .add("order_code", orderCode)
                    .setAssemblyEnabled(false)
                    .toResponse<DataIsOpenThirdPay>()
                    .await()
                openThirdPay = result.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                when {
                    result.open_third_pay == "1" && payChannel == "wexinpay_mode" -> {
                        isThirdPayChannel = true
                        val orderPayMap = HashMap<String, String>()
                        orderPayMap["order_code"] = orderCode!!
                        orderPayMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.api.example/order/consumerOrderAppTriple", orderPayMap, city_tag!!)
                    }
                    result.open_third_pay == "3" && payChannel == "wexinpay_mode" -> {
                        isThirdPayChannel = true
                        val orderPayMap = HashMap<String, String>()
                        orderPayMap["order_code"] = orderCode!!
                        orderPayMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.api.example/order/consumerOrderAppTriple", orderPayMap, city_tag!!)
                    }
                    result.open_third_pay == "5" && payChannel == "wexinpay_mode" -> {
                        isThirdPayChannel = true
                        val orderPayMap = HashMap<String, String>()
                        orderPayMap["order_code"] = orderCode!!
                        orderPayMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.api.example/order/consumerOrderAppTriple", orderPayMap, city_tag!!)
                    }
                    else -> {
                        consumerOrderAppTriple()
                    }
                }
            }, {
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderAppTriple()
            })

        }
    }


    /**
     * 加载一键支付的相关数据
     */
    private fun loadIsOpenOnePay() {
        rxLifeScope.launch({

            val result = RxHttp.postForm("mine/getConfAppTriplePay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port",  "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .setAssemblyEnabled(false)
                .toStr()
                .await()
            try {
                val jsonObject = JSONObject(result)
                if ("200" == jsonObject.getString("code")) {
                    val dataObject = jsonObject.getJSONObject("data")
                    if ("1" == dataObject.getString("is_start")) {
                        val imgOnePay = findViewById<ImageView>(R.id.img_one_pay)
                        val onePayCheck = findViewById<CheckBox>(R.id.one_pay_check)
                        val onePayNoUserRemarks = findViewById<TextView>(R.id.one_pay_no_user_remarks)
                        imgOnePay.visibility = View.VISIBLE
                        onePayCheck.visibility = View.VISIBLE
                        onePayNoUserRemarks.visibility = View.VISIBLE
                    } else {
                        val imgOnePay = findViewById<ImageView>(R.id.img_one_pay)
                        val onePayCheck = findViewById<CheckBox>(R.id.one_pay_check)
                        val onePayNoUserRemarks = findViewById<TextView>(R.id.one_pay_no_user_remarks)
                        imgOnePay.visibility = View.GONE
                        onePayCheck.visibility = View.GONE
                        onePayNoUserRemarks.visibility = View.GONE
                    }
                } else {
                    ToastUtils.showShort(jsonObject.getString("msg"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, {
            val imgOnePay = findViewById<ImageView>(R.id.img_one_pay)
            val onePayCheck = findViewById<CheckBox>(R.id.one_pay_check)
            val onePayNoUserRemarks = findViewById<TextView>(R.id.one_pay_no_user_remarks)
            imgOnePay.visibility = View.GONE
            onePayCheck.visibility = View.GONE
            onePayNoUserRemarks.visibility = View.GONE

            it.show()
        })
    }


    /**
     *   加载起步价抵扣支付
     */
    private fun loadStartingAmountActivity() {
        rxLifeScope.launch(
            {
                val result = RxHttp.postForm("mine/getStartingAmountActivity")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port",  "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .setAssemblyEnabled(false)
                    .toStr()
                    .await()
                try {
                    val jsonObject = JSONObject(result)
                    if ("200" == jsonObject.getString("code")) {
                        val data = jsonObject.getJSONObject("data")
                        if ("1" == data.getString("is_start")) {
                            val imgStartPay = findViewById<ImageView>(R.id.img_free_start_pay)
                            val startCheck = findViewById<CheckBox>(R.id.free_start_pay_check)
                            val freeStartPayNoUserRemarks = findViewById<TextView>(R.id.free_start_pay_no_user_remarks)
                            imgStartPay.visibility = View.VISIBLE
                            startCheck.visibility = View.VISIBLE
                            freeStartPayNoUserRemarks.visibility = View.VISIBLE
                        } else {
                            val imgStartPay = findViewById<ImageView>(R.id.img_free_start_pay)
                            val startCheck = findViewById<CheckBox>(R.id.free_start_pay_check)
                            val freeStartPayNoUserRemarks = findViewById<TextView>(R.id.free_start_pay_no_user_remarks)
                            imgStartPay.visibility = View.GONE
                            startCheck.visibility = View.GONE
                            freeStartPayNoUserRemarks.visibility = View.GONE
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, {
                val imgStartPay = findViewById<ImageView>(R.id.img_free_start_pay)
                val startCheck = findViewById<CheckBox>(R.id.free_start_pay_check)
                val freeStartPayNoUserRemarks = findViewById<TextView>(R.id.free_start_pay_no_user_remarks)
                imgStartPay.visibility = View.GONE
                startCheck.visibility = View.GONE
                freeStartPayNoUserRemarks.visibility = View.GONE

                it.show()
            }
        )

    }

}
