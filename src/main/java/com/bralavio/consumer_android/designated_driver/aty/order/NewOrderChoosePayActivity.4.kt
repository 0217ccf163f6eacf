package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.alibaba.android.arouter.launcher.ARouter
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.aty_new_order_choose_pay.*
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * 选择支付方式
 */
@BindEventBus
class NewOrderChoosePayActivity : BaseNoTitleActivity() {

    var city_tag: String? = null
    var service_tag: String? = null
    var orderCode: String? = null
    var payChannel: String? = null
    var isThirdPayChannel: Boolean = false
    var coupon_code: String = ""
    var openThirdPay: String? = "0"
    private var card_type: String? = "0"
    private var card_details_code: String = ""
    private var starting_amount: String? = ""
    private var allBillAmount : String? = null
    private var serverTime : String? = null
    private var finishAmount : String? = null
    private var orderStartTime :String? = null
    private var orderFinishTime :String? = null
    private var fareRule : String? = null
    private var finishCalRule : String? = null
    private var projectJson : String? = null
    var coupon_package_num: Int = 0
    var isSelectCoupon: Boolean = false

    override fun getContentView(): Int {
        return R.layout.aty_new_order_choose_pay
    }

    override fun initData() {
        orderCode = intent.getStringExtra("order_code")
        city_tag = intent.getStringExtra("city_tag")
        service_tag = intent.getStringExtra("service_tag")
        allBillAmount = intent.getStringExtra("allBillAmount")
        starting_amount = intent.getStringExtra("starting_amount")
        serverTime = intent.getStringExtra("serverTime")
        finishAmount = intent.getStringExtra("finish_amount")
        orderStartTime = intent.getStringExtra("orderStartTime")
        orderFinishTime = intent.getStringExtra("orderFinishTime")
        projectJson = intent.getStringExtra("projectJson")
        fareRule = intent.getStringExtra("fareRule")
        finishCalRule = intent.getStringExtra("finishCalRule")

    }

    override fun initView() {
        RxView.clicks(tv_chaoshidesc).subscribe { if (findViewById<TextView>(R.id.coupon_remarks).visibility == View.VISIBLE) findViewById<TextView>(R.id.coupon_remarks).visibility = View.GONE else findViewById<TextView>(R.id.coupon_remarks).visibility = View.VISIBLE }

        if (GoFirstTool.isFirstStart("pay")) {
            setGuideData()
        } else {
            include_guide.visibility = View.GONE
        }
        //RxView 记录点击
        RxView.clicks(ll_coupon).subscribe {
            data?.let {
                if (it.coupon_package_bouns == 0 && it.coupon_package_fee == 0.00) {
                    //非付费优惠券
                    if (coupon_package_num > 0) {
                        //用户优惠券 则 启动优惠券选择
                        ARouter.getInstance()
                                .build(ConsumerConstant.AroutePath.UserCoupon)
                                .withInt("isSelect", 1) //选择
                                .withInt("is_choose_pay", 1)//是否选择支付区域
                                .withInt("city_code", order_city_code)
                                .withDouble(
                                        "price",
                                        tv_allBillAmount.text.toString().toDouble()

                                )
                                .navigation(this@NewOrderChoosePayActivity, 100)
                    } else {
                        show("暂无优惠券")
                    }
                } else {
                    ARouter.getInstance()
                            .build(ConsumerConstant.AroutePath.MemberServiceActivity)
                            .withString("dataJson", Gson().toJson(it))
                            .navigation()
                }
            } ?: show("您尚未购买成为付费会员")
        }
    }


    override fun setListener() {
        include_guide.setOnClickListener {

        }

        back.setOnClickListener { finish() }
        //选择支付渠道RadioGroup
        order_pay_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.order_pay_company -> {
                    payChannel = "cooperation_mode"
                }
                R.id.order_pay_wallet -> {
                    payChannel = "wallet_mode"
                }
                R.id.order_pay_jzb -> {
                    payChannel = "jz_mode"
                }
                R.id.order_pay_alipay -> {
                    payChannel = "applet_mode"
                }
                R.id.order_pay_wx -> {
                    payChannel = "reprint_mode"
                }
                R.id.order_online -> {
                    payChannel = "online_mode"
                }
                R.id.order_pay_offline_weChat ->{
                    payChannel = "offline_wechat"
                }
                R.id.order_pay_collection_code -> {
                    payChannel = "collection_code"
                }
            }
        }
        //提交订单
        tv_submitOrder.setOnClickListener {
            if(isThirdPayChannel){
                paySuccess()
            }else{
                if (cardPayCheckBox.visibility == View.VISIBLE && cardPayCheckBox.isChecked) {
                    val maps = HashMap<String, String>()
                    maps["order_code"] = orderCode!!
                    maps["all_bill_amount"] = allBillAmount!!
                    maps["server_time"] = serverTime!!
                    maps["user_identifying_code"] = card_details_code
                    maps["finish_amount"] = finishAmount!!
                    maps["order_start_time"] = orderStartTime!!
                    maps["order_finish_time"] = orderFinishTime!!
                    maps["fare_rule"] = fareRule!!
                    maps["finish_cal_rule"] = finishCalRule!!
                    maps["projectJson"] = projectJson!!
                    if(TextUtils.isEmpty(coupon_code)){
                        show("请选择优惠券")
                        return@setOnClickListener
                    }
                    maps["coupon_code"] = coupon_code

                    loadCardPayCost(maps)
                }else{
                    var isCheckPallet = false
                    var isPalletGiveCoupon = false
                    data?.let {
                        //非付费优惠券
                        isCheckPallet = true
                        if (it.coupon_package_bouns == 0 && it.coupon_package_fee == 0.00) {
                            //用户优惠券 则 启动优惠券选择
                            isPalletGiveCoupon = coupon_package_num < 1
                        }
                    }
                    if(isPalletGiveCoupon && isCheckPallet){
                        show("进入月卡时赠送优惠券,暂不支持优惠券")
                    }else{
                        consumerOrderTriple()
                    }
                }
            }
        }
    }

    private fun paySuccess(){

        disProgress()

        Handler().postDelayed({

            AppManager.getInstance().finishActivityStartClass(
                NewOrderChoosePayActivity::class.java,
                OrderActivity::class.java
            )

        }, 2000)
    }

    private fun consumerOrderTriple() {
        if (("5" == openThirdPay || "3" == openThirdPay) && payChannel.equals("alipay_mode")) {
            //支付宝小程序支付
            val map: MutableMap<String, String> = HashMap()
            map["order_code"] = orderCode!!
            map["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.ridehail-api.example/order/consumerOrderTriple", map, city_tag.toString())
        } else {
            showProgress("支付中...")
            rxLifeScope.launch({
                val success = RxHttp.postForm("order/consumerOrderTriple")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag",service_tag)
                    .add("order_code" , orderCode)
                    .add("pay_channel", payChannel)
                    .setAssemblyEnabled(false)
                    .toResponse<DataOrderPaySuccess>().await()
                disProgress()
                when (success.pay_mode) {
                    "alipay_mode" -> {
                        val parameter = success.parameter!!
                        if ("2" == openThirdPay) {
                            //银联收银台支付宝支付
                            isThirdPayChannel = true
                            val job = JSONObject(success.parameter)
                            val jsonObject = job.getJSONObject("response")
                            val string = jsonObject.getString("msgBody")
                            val asJsonObject = JsonParser().parse(string).asJsonObject
                            if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                                val request = TellevikPayRequest()
                                request.chnlUrl = asJsonObject.get("chnlUrl").asString
                                request.payChannel = TellevikPayChannel.ALIPAY
                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ -> }
                            }
                        } else if ("0" == openThirdPay || "3" == openThirdPay) {
                            aliPay(parameter)
                        } else if ("1" == openThirdPay) {
                            isThirdPayChannel = true
                            val al = JSONObject(parameter)
                            thirdAliPay(al.getString("appPayRequest"))
                        } else if ("5" == openThirdPay) {
                            isThirdPayChannel = true
                            val al = JSONObject(parameter)
                            aliPay5(al.getString("qr_code"))
                        }
                    }
                    "wexinpay_mode" -> {
                        if ("2" == openThirdPay) {
                            //银联收银台微信支付
                            isThirdPayChannel = true
                            val job = JSONObject(success.parameter)
                            val jsonObject = job.getJSONObject("response")
                            val string = jsonObject.getString("msgBody")
                            val asJsonObject = JsonParser().parse(string).asJsonObject
                            if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                                val request = TellevikPayRequest()
                                request.chnlUrl = asJsonObject.get("chnlUrl").asString
                                request.payChannel = TellevikPayChannel.WXPAY
                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ -> }
                            }
                        } else {
                            wxPay(success.parameter)
                        }
                    }
                    "china_quick_mode" -> {
                        quickPay(success.parameter)
                    }
                    else -> {
                        goOrderEvaluateAty()
                    }
                }
            }, {
                disProgress()
                it.show()
            })
        }
    }

    /**
     * 查看是否是畅行卡用户
     */
    private fun loadIsCardPay() {
        rxLifeScope.launch({
            val card = RxHttp.postForm("card/getUserCard")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .setAssemblyEnabled(false)
                .toResponse<DataCard>().await()
            disProgress()
            if (card.has != "0") {
                card_type = card.card_type
                card_details_code = card.card_details_code
                findViewById<ImageView>(R.id.img_card_pay).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.card_pay_check).visibility = View.VISIBLE
                findViewById<TextView>(R.id.card_pay_no_user_remarks).visibility = View.VISIBLE
                if ("0" == card.card_state) {
                    //此单不可用畅行卡
                    findViewById<TextView>(R.id.card_pay_no_user_remarks).text = "此单暂不支持畅行卡支付"
                    findViewById<CheckBox>(R.id.card_pay_check).isEnabled = false
                    return@launch
                }
                if ("0" == card_type) {
                    if (!ToolsUtils.isNullString(finishAmount)) {
                        val d = finishAmount!!.toDouble() - starting_amount!!.toDouble()
                        if (d > 0.0) {
                            findViewById<TextView>(R.id.all_car_cost).text = d.toString()
                        } else {
                            findViewById<TextView>(R.id.all_car_cost).text = "0"
                        }
                    }
                    findViewById<TextView>(R.id.card_pay_no_user_remarks).text = "使用畅行卡支付此单可免起步价"
                } else if ("1" == card_type) {
                    findViewById<TextView>(R.id.all_car_cost).text = "0"
                    findViewById<TextView>(R.id.card_pay_no_user_remarks).text = "使用畅行卡支付此单金额全免"
                }
                findViewById<RadioGroup>(R.id.order_pay_group).clearCheck()
                payChannel = null
                findViewById<TextView>(R.id.coupon_num).text = "此活动不可使用优惠券"
                coupon_code = ""
                findViewById<CheckBox>(R.id.card_pay_check).isChecked = true
                findViewById<RadioButton>(R.id.order_pay_wallet).visibility = View.GONE
                findViewById<RadioButton>(R.id.order_pay_company).visibility = View.GONE
                findViewById<RadioButton>(R.id.order_pay_jzb).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_card_pay).visibility = View.GONE
                findViewById<CheckBox>(R.id.card_pay_check).visibility = View.GONE
                findViewById<TextView>(R.id.card_pay_no_user_remarks).visibility = View.GONE
            }
        }, {
            findViewById<ImageView>(R.id.img_card_pay).visibility = View.GONE
            findViewById<CheckBox>(R.id.card_pay_check).visibility = View.GONE
            findViewById<TextView>(R.id.card_pay_no_user_remarks).visibility = View.GONE
            it.show()
        })
    }

    private fun loadCardPayCost(maps: HashMap<String, String>) {
        rxLifeScope.launch({
            //等待请求结果 await
            val dataBean = RxHttp.postForm("card/cardPay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().getMd5())
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(context!!))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .addAll(maps)
                .setAssemblyEnabled(false)
                .toResponse<PayCard>().await()
            disProgress()
            if(dataBean.isPay.equals("1")){
                paySuccess()
            }else{
                var jsonObject = JSONObject(dataBean.parameter)
                quickPay(jsonObject.getJSONObject("parameter").toString())
            }
        }, {
            disProgress()
            show(it.errorMsg)
        })
    }

}
