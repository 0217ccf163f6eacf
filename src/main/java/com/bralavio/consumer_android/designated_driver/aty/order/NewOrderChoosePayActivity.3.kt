package com.bralavio.consumer_android.designated_driver.aty.order

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class NewOrderChoosePayActivity : BaseNoTitleActivity() {


    private var checkCompanySubmit: String? = null
    var payChannel: String? = null
    var orderCode: String? = null
    var city_tag: String? = null
    var service_tag: String? = null
    var isThirdPayChannel: Boolean = false
    private var serviceTimes: String = "1"

    private fun loadIsOpenCompany() {
        rxLifeScope.launch(
            {
                var result: OrderPayIsOpen =
                    RxHttp.postForm("order/checkCompanySubmit")
                        .addHeader(
                            "token",
                            MMKVUtils.decodeString("token")
                        )
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader(
                            "platform",
                            "android"
                        )
                        .addHeader(
                            "registration-id",
                            MMKVUtils.decodeString("jPushId")
                        )
                        .addHeader(
                            "app-version",
                            ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity)
                        )
                        .addHeader("port", "consumer")
                        .addHeader("city-tag", city_tag)
                        .addHeader("service-tag", service_tag)
                        .add("order_code", orderCode)
                        .setAssemblyEnabled(false)
                        .setDomainTonormalIfAbsent()
                        .toParser<OrderPayIsOpen>(toResponse()).await()
                checkCompanySubmit = result.is_true_company
                if ("1" == result.is_true_company) {
                    findViewById<RadioButton>(R.id.order_pay_company).visibility = View.VISIBLE
                } else {
                    findViewById<RadioButton>(R.id.order_pay_company).visibility = View.GONE
                }
            },
            { error ->
                findViewById<RadioButton>(R.id.order_pay_company).visibility = View.GONE
                error.show()
            }
        )
    }

    var openThirdPay: String = "0"

    private fun loadIsOpenThreePay() {
        rxLifeScope.launch(
            {
                var result: String = RxHttp.postForm("mine/getConfTriplePay")
                    .addHeader(
                        "token",
                        MMKVUtils.decodeString("token")
                    )
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader(
                        "platform",
                        "android"
                    )
                    .addHeader(
                        "registration-id",
                        MMKVUtils.decodeString("jPushId")
                    )
                    .addHeader(
                        "app-version",
                        ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity)
                    )
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .add("order_code", orderCode)
                    .setAssemblyEnabled(false)
                    .toStr().await()


                try {
                    val jsonObject = JSONObject(result)
                    val code: String = jsonObject.getString("code")
                    if ("200" == code) {
                        if ("1" == jsonObject.getString("data")) {
                            findViewById<ImageView>(R.id.img_three_pay).visibility = View.VISIBLE
                            findViewById<CheckBox>(R.id.three_pay_check).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.three_pay_no_user_remarks).visibility =
                                View.VISIBLE
                            serviceTimes = jsonObject.getString("times")
                            findViewById<CheckBox>(R.id.three_pay_check).text =
                                "${serviceTimes}倍充值，可免此单"
                        } else {
                            findViewById<ImageView>(R.id.img_three_pay).visibility = View.GONE
                            findViewById<CheckBox>(R.id.three_pay_check).visibility = View.GONE
                            findViewById<TextView>(R.id.three_pay_no_user_remarks).visibility = View.GONE
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            },
            { error ->
                findViewById<ImageView>(R.id.img_three_pay).visibility = View.GONE
                findViewById<CheckBox>(R.id.three_pay_check).visibility = View.GONE
                findViewById<TextView>(R.id.three_pay_no_user_remarks).visibility = View.GONE
                error.show()
            }
        )
    }


    //查询是否开启第三方支付
    private fun checkLoadPayMoreOrder() {
        WaitDialog.show(this, "加载中...").setCancelable(false)
        rxLifeScope.launch(
            {
                var result: DataIsOpenThirdPay =
                    RxHttp.postForm("system/isopenthirdpay")
                        .addHeader(
                            "token",
                            MMKVUtils.decodeString("token")
                        )
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader(
                            "platform",
                            "android"
                        )
                        .addHeader(
                            "registration-id",
                            MMKVUtils.decodeString("jPushId")
                        )
                        .addHeader(
                            "app-version",
                            ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity)
                        )
                        .addHeader("port", "consumer")
                        .addHeader("city-tag", city_tag)
                        .addHeader("service-tag", service_tag)
                        .add("order_code", orderCode)
                        .setAssemblyEnabled(false)
                        .setDomainTonormalIfAbsent()
                        .toParser<DataIsOpenThirdPay>(toResponse()).await()
                openThirdPay = result.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                if ("1" == result.open_third_pay && "wexinpay_mode" == payChannel) {
                    isThirdPayChannel = true
                    var map: HashMap<String?, String> = HashMap<String?, String>()
                    map.put("order_code", orderCode!!)
                    map.put("pay_channel", "wexinpay_mode")
                    thirdPayWX(
                        "https://consumer.v3.api.example/order/consumerOrderTriple",
                        map,
                        city_tag!!
                    )
                } else if ("3" == result.open_third_pay && "wexinpay_mode" == payChannel) {
                    isThirdPayChannel = true
                    var map: HashMap<String?, String> = HashMap<String?, String>()
                    map.put("order_code", orderCode!!)
                    map.put("pay_channel", "wexinpay_mode")
                    thirdPayWX(
                        "https://consumer.v3.api.example/order/consumerOrderTriple",
                        map,
                        city_tag!!
                    )
                } else if ("5" == result.open_third_pay && "wexinpay_mode" == payChannel) {
                    isThirdPayChannel = true
                    var map: HashMap<String?, String> = HashMap<String?, String>()
                    map.put("order_code", orderCode!!)
                    map.put("pay_channel", "wexinpay_mode")
                    thirdPayWX(
                        "https://consumer.v3.api.example/order/consumerOrderTriple",
                        map,
                        city_tag!!
                    )
                } else {
                    consumerOrderTriple()
                }
            },
            {
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderTriple()
            }
        )
    }


}
