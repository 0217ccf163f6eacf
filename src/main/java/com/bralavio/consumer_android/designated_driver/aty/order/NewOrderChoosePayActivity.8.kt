package com.bralavio.consumer_android.designated_driver.aty.order

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MyPayCouponActivity
import com.bralavio.consumer_android.designated_driver.bean.AlipayCouponData
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.utils.CommonDialog
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class NewOrderChoosePayActivity: BaseNoTitleActivity() {

    private var orderCode: String? = null
    private var payChannel: String? = null
    var coupon_code: String = ""
    var openThirdPay: String = "0"
    private var dataOrderDetails: DataOrderDetails? = null
    var isThirdPayChannel = false
    var is_cooperate_wine: String = "0"
    private var city_tag : String ?= null
    private var service_tag : String ?= null

    // Checks whether third-party WeChat pay is open for this order; otherwise looks for an
    // unused Alipay coupon before submitting the order.
    private fun checkLoadPayOrder() {
        val waitDialog = WaitDialog.show(this, "加载中...")
        waitDialog.setCancelable(false)
        rxLifeScope.launch(
             {  val payThird = RxHttp.postForm("system/isopenthirdpay")
                        .addHeader("token", MMKVUtils.decodeString("token"))
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader("platform", "android")
                        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                        .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                        .addHeader("port", "consumer")
                        .addHeader("city-tag",city_tag)
                        .addHeader("service-tag",service_tag)
                        .add("order_code", orderCode)
                        .setDomainTonormalIfAbsent()
                        .setAssemblyEnabled(false) // 禁用默认拼接的参数
                        .toResponse<DataIsOpenThirdPay>()
                        .await()

                openThirdPay = payThird.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                if (payThird.open_third_pay == "1"&& payChannel == "wexinpay_mode") {
                    isThirdPayChannel = true
                    var map: MutableMap<String, String> = HashMap()
                    map["order_code"] = orderCode!!
                    map["pay_channel"] = "wexinpay_mode"
                    map["coupon_code"] = coupon_code
                    map["is_cooperate_wine"] = is_cooperate_wine
                    thirdPayWX("https://consumer.v3.api.example/order/consumerOrderSubmit", map, city_tag!!)
                }else if (payThird.open_third_pay == "3"&& payChannel == "wexinpay_mode") {
                    isThirdPayChannel = true
                    var map: MutableMap<String, String> = HashMap()
                    map["order_code"] = orderCode!!
                    map["pay_channel"] = "wexinpay_mode"
                    map["coupon_code"] = coupon_code
                    map["is_cooperate_wine"] = is_cooperate_wine
                    thirdPayWX("https://consumer.v3.api.example/order/consumerOrderSubmit", map, city_tag!!)
                }else if (payThird.open_third_pay == "5"&& payChannel == "wexinpay_mode") {
                    isThirdPayChannel = true
                    var map: MutableMap<String, String> = HashMap()
                    map["order_code"] = orderCode!!
                    map["pay_channel"] = "wexinpay_mode"
                    map["coupon_code"] = coupon_code
                    map["is_cooperate_wine"] = is_cooperate_wine
                    thirdPayWX("https://consumer.v3.api.example/order/consumerOrderSubmit", map, city_tag!!)
                } else {
                    val payChannels = RxHttp.postForm("Coupon/alipayCouponLists")
                        .addHeader("token", MMKVUtils.decodeString("token"))
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader("platform", "android")
                        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                        .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                        .addHeader("port", "consumer")
                        .addHeader("city-tag",city_tag)
                        .addHeader("service-tag",service_tag)
                        .add("order_code", orderCode)
                        .setAssemblyEnabled(false) // 禁用默认拼接的参数
                        .toResponse<AlipayCouponData>()
                        .await()

                    if (payChannels.is_use =="1"&& payChannel == "alipay_mode") {
                        if ("暂不使用" != findViewById<TextView>(R.id.coupon_num).text&&"暂无可用优惠券" != findViewById<TextView>(R.id.coupon_num).text) {
                           CommonDialog.Builder(this@NewOrderChoosePayActivity)
                                .setMessage("九州优惠券与支付宝优惠券不能同时使用, 当前您已选择使用九州优惠券, 是否取消使用支付宝优惠券？")
                                .setNegativeButton("去使用") { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    var bundle=Bundle()
                                    bundle.putString("order_code", orderCode)
                                    bundle.putString("payChannel", payChannel)
                                    bundle.putString("coupon_code", coupon_code)
                                    bundle.putString("con_type", "1")
                                    isThirdPayChannel = true
                                    bundle.putString("order_mode_code", dataOrderDetails!!.order_mode.order_mode_code)
                                    bundle.putString("city_tag", city_tag)
                                    startActivityForResult(MyPayCouponActivity::class.java, 1201,bundle)
                                }.setMessageColor(Color.BLACK).setPositiveButton("不使用"
                                ) { dialogInterface, i -> consumerOrderSubmit("") }.setWith(0.8f).create().show()
                        } else {
                            CommonDialog.Builder(this@NewOrderChoosePayActivity)
                                .setMessage("您有一张" + payChannels.amount + "元支付宝优惠券未使用，是否使用？")
                                .setNegativeButton("去使用"
                                ) { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    var bundle=Bundle()
                                    bundle.putString("order_code", orderCode)
                                    bundle.putString("payChannel", payChannel)
                                    bundle.putString("coupon_code", coupon_code)
                                    bundle.putString("con_type", "1")
                                    bundle.putString("order_mode_code", dataOrderDetails!!.order_mode.order_mode_code)
                                    bundle.putString("city_tag", city_tag)
                                    isThirdPayChannel = true
                                    startActivityForResult(MyPayCouponActivity::class.java, 1201,bundle)
                                }.setMessageColor(Color.BLACK).setPositiveButton("不使用"
                                ) { dialogInterface, i -> consumerOrderSubmit("") }.setWith(0.8f).create().show()
                        }
                    }else{
                        consumerOrderSubmit("")
                    }
                }
            }, {
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderSubmit("")
            }
        )
    }


}
