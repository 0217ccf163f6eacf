/*
 * Shows an inspection order's price and lets the user apply a coupon, pick a payment method and
 * pay, or cancel the order. On start it reads the order code, price and driver count from the
 * launching Intent, then fires two requests that decide which options the bottom pay dialog shows.
 * Paying runs loadPayOrder, which asks the server for the third-party mode (kept in openThirdPay)
 * and either hands WeChat payments to thirdPayWX or calls consumerOrderSubmit, which posts the
 * order and routes the returned parameter by payChannel and openThirdPay. Flows that leave the app
 * set isThirdPayChannel so the next onResume runs checkOrderPay once; SDK success callbacks and
 * the wallet path open MatchingActivity directly. Coupon choices and one pay result come back
 * through onActivityResult under request codes 1006 and 10.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class OrderInfoActivity : BaseNoTitleActivity() {
    /**
     * Code of the selected coupon; empty means no coupon. It is sent as coupon_code with every
     * submit, so clearing the coupon must reset it to "".
     */
    private var couponCode: String=""
    private var driverNumber: Int=1
    /**
     * Undiscounted price as received from the Intent; kept as the base for coupon arithmetic, so
     * the displayed total is always recomputed from it rather than from the last shown value.
     */
    private var inspectionPrice: String?=null
    /**
     * Null until the user picks a method in the pay dialog; the pay button refuses to proceed
     * while it is null. It lives on the activity, so a choice survives closing and reopening the
     * dialog.
     */
    private var payChannel: String?=null
    var inspectOrderCode:String?=null

    /**
     * Set from openBalancePay: true hides the balance option in the pay dialog, false shows it.
     * Stays true if that request fails or its JSON lacks the key.
     */
    private var isWalletOpen: Boolean = true
    /**
     * These three flags and reduction_amount default to showing every method with no discount
     * banner until loadIsOpenZfb replaces them, so a dialog opened before that reply shows all
     * options.
     */
    private var wexinpay: Boolean = true
    private var quickpay: Boolean=true
    private var alipay: Boolean = true
    private var reduction_amount: String = "0"
    /**
     * Third-party mode string from system/isopenthirdpay; loadPayOrder stores it before
     * consumerOrderSubmit runs, and both the early Alipay diversion and the per-channel routing
     * branch on it. If that request fails it keeps its previous value, "0" on first use.
     */
    private var openThirdPay : String= "0"
    /**
     * Marks that payment was handed to an outside flow whose result is not delivered by callback;
     * onResume checks the order once and clears it.
     */
    private var isThirdPayChannel=false
    override fun getLayout(): Int = R.layout.activity_order_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun initData() {
        // Expected extras are driver_num, inspection_price and inspection_order_code; with no
        // extras the price and code stay null and the fields keep their layout text.
        intent.extras?.let {bundle ->
            driverNumber=bundle.getInt("driver_num")
            inspectionPrice=bundle.getString("inspection_price")
            findViewById<TextView>(R.id.order_info_inspect_money).text=bundle.getString("inspection_price")
            inspectOrderCode=bundle.getString("inspection_order_code")
            findViewById<TextView>(R.id.by_all_num).text= driverNumber.toString()
        }
        findViewById<TextView>(R.id.now_submit).setOnClickListener {
            showPayDialog()
        }
        findViewById<ImageView>(R.id.inspect_order_info_finish).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.inspect_order_cancel).setOnClickListener {
            showCancelDialog()
        }

        // Opens the coupon picker with request code 1006, passing the order code; the choice is
        // applied in onActivityResult.
        findViewById<RelativeLayout>(R.id.coupon_rl).setOnClickListener {
            val couponbundle = Bundle()
            couponbundle.putString("inspection_order_code",inspectOrderCode)
            startActivityForResult(InspectCouponsActivity::class.java,
                1006,couponbundle)
        }
        // Both requests start here and run concurrently; neither waits for the other, and the pay
        // dialog reads whatever flags have arrived by the time it opens.
        isWalletOpen()

        loadIsOpenZfb()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent are ignored for both request codes.
        data ?: return
        // Request code 10 carries a pay_result string. A missing extra becomes "null", matches no
        // branch, and the toast is shown with an empty string.
        if (10==requestCode && RESULT_OK == resultCode) {
            val msg = data.extras?.getString("pay_result")
            val resultInfo = msg.toString()
            var payResult = ""
            // Matching ignores case, so "SUCCESS" also leads to MatchingActivity; fail and cancel
            // only toast and keep this screen open for another try.
            if (resultInfo.equals("success", true)) {
                payResult = "支付成功"
                val bundle = Bundle()
                bundle.putString("inspection_order_code", inspectOrderCode)
                startActivityNoFast(MatchingActivity::class.java, bundle)
                finish()
            } else if (resultInfo.equals("fail", true)) {
                payResult = "支付失败"
            } else if (resultInfo.equals("cancel", true)) {
                payResult = "支付取消"
            }
            ToastUtils.showShort(payResult)
        }
        if (1006==requestCode && RESULT_OK == resultCode) {
            val msg = data.getStringExtra("coupon_coupon_code").toString()
            // An empty coupon code means the user cleared the coupon: the arrow drawable returns,
            // the discount shows 0 and the total reverts to the stored base price.
            if(ToolsUtils.isNullString(msg)){
                findViewById<TextView>(R.id.coupon_num).setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(this,R.mipmap.order_info_coupon_img),null)
                findViewById<TextView>(R.id.coupon_name).text=""
                findViewById<TextView>(R.id.order_info_coupons_money).text="0"
                findViewById<TextView>(R.id.order_info_inspect_money).text=inspectionPrice.toString()
                couponCode=""
            }else{
                val sub_price = data.getStringExtra("coupon_sub_price")
                couponCode=msg
                // A missing or empty coupon_sub_price counts as a zero discount.
                val coupon_sub_price = if(TextUtils.isEmpty(sub_price)) "0" else sub_price
                findViewById<TextView>(R.id.order_info_coupons_money).text=coupon_sub_price
                // 价格互减
                val orderAllMoney = if (inspectionPrice!!.toDouble() - coupon_sub_price!!.toDouble() <= 0.0) 0 else (inspectionPrice!!.toDouble() - coupon_sub_price!!.toDouble())
                findViewById<TextView>(R.id.order_info_inspect_money).text=orderAllMoney.toString()
                // Removing the right-hand drawable marks that a coupon is applied; the
                // cleared-coupon branch puts it back.
                findViewById<TextView>(R.id.coupon_num).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                findViewById<TextView>(R.id.coupon_name).text=data.getStringExtra("coupon_name")
            }
        }
    }

    /**
     * 查询钱包是否开启
     */
    private fun isWalletOpen() {
        // The progress indicator is hidden on both the success and the error path.
        showProgress()
        rxLifeScope.launch({
            val response = RxHttp.postForm("Inspection_order/openBalancePay")
                .setDomainTonormalIfAbsent()
                .toResponse<String>().await()
            disProgress()
            try {
                val jsonObject = JSONObject(response)
                // The server string "0" sets isWalletOpen to true, which hides the balance option;
                // any other value shows it.
                val walletOpen = jsonObject.getString("inspection_balance_pay")
                isWalletOpen = "0" == walletOpen
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * 加载支付开启判断
     */
    @SuppressLint("SetTextI18n")
    private fun loadIsOpenZfb() {
        // No progress indicator is shown; failures go to OrderInfoActivityLoadIsOpenZfbClosure2
        // and leave the flags at their current values.
        rxLifeScope.launch({
            val data = RxHttp.postForm("system/is_weixnpay_alipay")
                .setDomainTonormalIfAbsent()
                .toResponse<OrderPayIsOpen>().await()
            alipay = data.alipay
            wexinpay = data.wexinpay
            quickpay= data.quickpay
            // reduction_amount is only displayed, in the quick-pay banner; it is never subtracted
            // from the price here.
            reduction_amount=data.reduction_amount
        }, OrderInfoActivityLoadIsOpenZfbClosure2)
    }

    @SuppressLint("SetTextI18n")
    private fun showPayDialog() {
        // The view is bound on each show from the current flags, so a later reply from either
        // startup request takes effect the next time the dialog opens.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.inspect_dialog_pay) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let {

                    val balanceButton = it.findViewById<RadioButton>(R.id.order_pay_balance)
                    val payRadioGroup = it.findViewById<RadioGroup>(R.id.order_pay_lg)
                    val ailpayButton = it.findViewById<RadioButton>(R.id.order_pay_ali)
                    val wepayButton = it.findViewById<RadioButton>(R.id.order_pay_wechat)
                    // The quick-pay button is handled by its own click listener as well as the
                    // group listener, so choosing it clears the group, and choosing a group button
                    // unchecks it, keeping one visible choice.
                    val funChinapay=it.findViewById<RadioButton>(R.id.order_chinapay)
                    val cupPayfrom=it.findViewById<RelativeLayout>(R.id.cup_pay_from)
                    val today_reduction=it.findViewById<TextView>(R.id.today_reduction)

                    if (isWalletOpen) {
                        balanceButton.visibility = View.GONE
                    } else {
                        balanceButton.visibility = View.VISIBLE
                    }
                    if(alipay) ailpayButton.visibility = View.VISIBLE else ailpayButton.visibility = View.GONE
                    if(wexinpay) wepayButton.visibility = View.VISIBLE else wepayButton.visibility = View.GONE

                    if (quickpay){
                        cupPayfrom.visibility = View.VISIBLE
                        // The banner text is built directly from the server string, so "5" gives
                        // the maximum-discount line with 5; exactly "0" hides it.
                        if("0" != reduction_amount){//是 0 的时候隐藏

                            today_reduction.visibility=View.VISIBLE
                            today_reduction.text="至高立减$reduction_amount"+"元"
                        }else{
                            today_reduction.visibility=View.GONE
                        }
                    }else{
                        cupPayfrom.visibility = View.GONE
                    }
                    // 银联
                    funChinapay.setOnClickListener {
                        // Clearing the group fires its listener with no matching id, so payChannel
                        // is set only by the assignment that follows.
                        payRadioGroup.clearCheck()
                        funChinapay.isChecked = true
                        payChannel = "china_quick_mode"

                    }
                    payRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                        when (checkedId) {
                            R.id.order_pay_balance -> {
                                payChannel = "wallet_mode"
                                funChinapay.isChecked = false
                            }
                            R.id.order_pay_ali -> {
                                payChannel = "alipay_mode"
                                funChinapay.isChecked = false
                            }
                            R.id.order_pay_wechat -> {
                                payChannel = "wexinpay_mode"
                                funChinapay.isChecked = false
                            }

                            R.id.order_chinapay -> {
                                payChannel="china_quick_mode"
                                funChinapay.isChecked = false
                            }
                        }
                    }
                    it.findViewById<TextView>(R.id.order_pay_btn).setOnClickListener {
                        if (payChannel == null) {
                            ToastUtils.showShort("请选择支付方式")
                        } else {
                            // Only the channel choice is checked here; loadPayOrder then asks the
                            // server for the third-party mode before any order is submitted.
                            loadPayOrder()
                        }
                    }
                    it.findViewById<TextView>(R.id.dialog_colse)
                        .setOnClickListener {
                            // Closing the dialog keeps payChannel, so the next dialog starts with
                            // the same channel even though no button appears checked.
                            dialog!!.dismiss()
                        }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }
    /**
     * 加载支付订单
     */

    @SuppressLint("SetTextI18n")
    private fun loadPayOrder() {
        // The wait dialog cannot be cancelled by the user and is dismissed on both paths before
        // any branching.
        WaitDialog.show(this, "加载中...").setCancelable(false)
        rxLifeScope.launch({
            val data = RxHttp.postForm("system/isopenthirdpay")
                .setDomainTonormalIfAbsent()
                .toResponse<DataIsOpenThirdPay>().await()
            openThirdPay=data.open_third_pay
            WaitDialog.dismiss(this@OrderInfoActivity)
            // For modes "1", "3" and "5" a WeChat choice goes to thirdPayWX with the same
            // parameters, endpoint and stored city_tag; isThirdPayChannel is set first so the
            // result is checked when the user returns.
            if ("1" == data.open_third_pay && "wexinpay_mode" ==payChannel) {
                isThirdPayChannel=true
                val param= HashMap<String,String>()
                param["inspection_order_code"]=inspectOrderCode!!
                param["pay_channel"]="wexinpay_mode"
                param["coupon_code"]=couponCode
                val  payUrl="https://api.example/Inspectionline/consumerOrderSubmit"
                thirdPayWX(payUrl,param,MMKVUtils.decodeString("city_tag").toString())
            }else if ("3" == data.open_third_pay && "wexinpay_mode" ==payChannel) {
                isThirdPayChannel=true
                val param= HashMap<String,String>()
                param["inspection_order_code"]=inspectOrderCode!!
                param["pay_channel"]="wexinpay_mode"
                param["coupon_code"]=couponCode
                val  payUrl="https://api.example/Inspectionline/consumerOrderSubmit"
                thirdPayWX(payUrl,param,MMKVUtils.decodeString("city_tag").toString())

            }else if ("5" == data.open_third_pay && "wexinpay_mode" ==payChannel) {
                isThirdPayChannel=true
                val param= HashMap<String,String>()
                param["inspection_order_code"]=inspectOrderCode!!
                param["pay_channel"]="wexinpay_mode"
                param["coupon_code"]=couponCode
                val  payUrl="https://api.example/Inspectionline/consumerOrderSubmit"
                thirdPayWX(payUrl,param,MMKVUtils.decodeString("city_tag").toString())
            }
            else{
                // Every other mode and channel pair, including mode "2" with WeChat, posts the
                // order through consumerOrderSubmit.
                consumerOrderSubmit()
            }
        }, {
            WaitDialog.dismiss(this@OrderInfoActivity)
            it.show()
            // A failed mode lookup still submits the order, using whatever openThirdPay held
            // before, which is "0" on the first attempt.
            consumerOrderSubmit() })
    }

    /**
     * 提交检测订单
     */
    private fun consumerOrderSubmit() {
        // In modes "3" and "5" Alipay is diverted to aliPayProgram with pay_channel "applet_mode"
        // and the stored city_tag, and returns before any order is posted here.
        if("5" == openThirdPay || "3" ==openThirdPay){
            if( payChannel == "alipay_mode"){
                val  js_param= HashMap<String,String>()
                js_param["coupon_code"]=couponCode
                js_param["inspection_order_code"]=inspectOrderCode!!
                js_param["pay_channel"]="applet_mode"
                var payUrl="https://api.example/Inspectionline/consumerOrderSubmit"
                aliPayProgram(payUrl,js_param,MMKVUtils.decodeString("city_tag").toString())
                return
            }
        }
        showProgress("支付中...")
        rxLifeScope.launch({
            // Posted without setDomainTonormalIfAbsent, unlike the other requests in this class;
            // the server answer's parameter string is read differently for each channel below.
            val resp = RxHttp.postForm("Inspectionline/consumerOrderSubmit")
                .add("inspection_order_code", inspectOrderCode)
                .add("pay_channel", payChannel)
                .add("coupon_code",couponCode)
                .toResponse<DataOrderPaySuccess>().await()
            disProgress()

            payChannel?.run {
                when (payChannel) {
                    "wexinpay_mode" -> {
                        // Mode "2" expects parameter as JSON holding a response object whose
                        // msgBody is itself a JSON string, so it is parsed twice; any other mode
                        // treats parameter as WeChat SDK fields.
                        if ("2" == openThirdPay) {
                            isThirdPayChannel=true
                            val response = JSONObject(resp.parameter).getJSONObject("response")
                            val msgBody = response.getString("msgBody")

                            val parser = JsonParser()
                            val msgBodyElement = parser.parse(msgBody)
                            val msgBodyObject = msgBodyElement.asJsonObject
                            val subCode = response.getString("subCode")

                            // Only subCode "00000" starts the plugin payment; any other code ends
                            // here with no message. The plugin callback is empty, so the outcome
                            // is checked through isThirdPayChannel in onResume.
                            if (TextUtils.equals("00000", subCode)) {
                                val chnlUrl = msgBodyObject.get("chnlUrl").asString
                                val payRequest = TellevikPayRequest()
                                payRequest.chnlUrl = chnlUrl
                                payRequest.payChannel = TellevikPayChannel.WXPAY
                                TellevikPayPlugin.sendPayRequest(this@OrderInfoActivity, payRequest,
                                    { code, message, data ->
                                        //数据回调
                                    })

                            }
                        } else {
                            wxPay(resp.parameter)
                        }

                    }
                    "alipay_mode" -> {

                        // Alipay requires a non-null parameter; the checks below pick how it is
                        // read by mode.
                        val parameter= resp.parameter!!
                        if ("2" == openThirdPay) {
                            isThirdPayChannel=true
                            val response = JSONObject(parameter).getJSONObject("response")
                            val msgBody = response.getString("msgBody")
                            val parser = JsonParser()
                            val msgBodyElement = parser.parse(msgBody)
                            val msgBodyObject = msgBodyElement.asJsonObject
                            val subCode = response.getString("subCode")

                            if (TextUtils.equals("00000", subCode)) {
                                val chnlUrl = msgBodyObject.get("chnlUrl").asString
                                val payRequest = TellevikPayRequest()
                                payRequest.chnlUrl = chnlUrl
                                payRequest.payChannel = TellevikPayChannel.ALIPAY
                                TellevikPayPlugin.sendPayRequest(this@OrderInfoActivity, payRequest,
                                    { code, message, data ->
                                        //数据回调
                                    })

                            }
                        } else if("0" == openThirdPay  || "3" ==openThirdPay){
                            // Here parameter is passed unchanged as the SDK's orderInfo string.
                            aliPay(parameter)
                        }else if("1" == openThirdPay){
                            val response = JSONObject(parameter)
                            // Mode "1" reads the appPayRequest field and passes it to thirdAliPay.
                            thirdAliPay(response.getString("appPayRequest"))
                        }else if("5" == openThirdPay){
                            val response = JSONObject(parameter)
                            aliPay5(response.getString("qr_code"))
                        }

                    }
                    "china_quick_mode" -> {
                        // 三方支付
                        isThirdPayChannel=true
                        quickPay(resp.parameter)

                    }
                    "wallet_mode" -> {
                        // Wallet payment is settled by the submit call itself, so success is shown
                        // at once with no SDK step.
                        ToastUtils.showShort("支付成功")
                        val bundle = Bundle()
                        bundle.putString("inspection_order_code", inspectOrderCode)
                        startActivityNoFast(MatchingActivity::class.java, bundle)
                        finish()
                    }
                }
            }
        }, {
            disProgress()
            it.show()

        })
    }

    private fun checkOrderPay(orderId: String) {
        // The order code and this activity are handed to OrderInfoActivityCheckOrderPayClosure,
        // with OrderInfoActivityCheckOrderPayClosure2 as the error handler.
        rxLifeScope.launch(OrderInfoActivityCheckOrderPayClosure(orderId,this),OrderInfoActivityCheckOrderPayClosure2)
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared only when an order code exists, so the check runs at most once per
        // hand-off; with a null code the flag stays set.
        if(isThirdPayChannel){
            inspectOrderCode?.let {
                checkOrderPay(it)
                isThirdPayChannel=false
            }

        }
    }

    private fun wxPay(resp: String?) {
        // The gson instance is inherited. DataWxInfo fields are copied one to one into the SDK
        // request, with paySign becoming sign and prepayid becoming prepayId.
        val wxInfo = gson.fromJson<DataWxInfo>(resp, DataWxInfo::class.java)
        val payInstance = WXPay.getInstance()
        val info = WXPayInfoImpli().apply {
            timestamp = wxInfo.timestamp
            sign = wxInfo.paySign
            prepayId = wxInfo.prepayid
            partnerid = wxInfo.partnerid
            appid = wxInfo.appid
            nonceStr = wxInfo.noncestr
            packageValue = wxInfo.`package`
        }
        EasyPay.pay(payInstance, this@OrderInfoActivity, info, object : IPayCallback {
            override fun success() {
                ToastUtils.showShort("支付成功")
                val bundle = Bundle()
                bundle.putString("inspection_order_code", inspectOrderCode)
                startActivityNoFast(MatchingActivity::class.java, bundle)
                finish()
            }

            // Failure and cancel only toast, leaving the activity and payChannel as they were so
            // the user can pay again from the dialog.
            override fun failed(code: Int, message: String?) {
                ToastUtils.showShort("支付失败")
            }

            override fun cancel() {
                ToastUtils.showShort("支付取消")
            }
        })
    }

    /**
     * Used for Alipay in modes "0" and "3"; success mirrors wxPay by opening MatchingActivity with
     * the order code and closing this screen.
     */
    private fun aliPay(resp: String) {
        val aliPay = AliPay()
        val aliPayInfo = AlipayInfoImpli()
        aliPayInfo.orderInfo = resp
        EasyPay.pay(aliPay, this@OrderInfoActivity, aliPayInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.showShort("支付成功")
                val bundle = Bundle()
                bundle.putString("inspection_order_code", inspectOrderCode)
                startActivityNoFast(MatchingActivity::class.java, bundle)
                finish()
            }

            override fun failed(code: Int, msg: String?) {
                ToastUtils.showShort("支付失败")
            }

            override fun cancel() {
                ToastUtils.showShort("支付取消")
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showCancelDialog() {
        BottomDialog.build(object : OnBindView<BottomDialog>(R.layout.inspect_cancel_dialog) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                v?.let {
                    it.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                    // The progress indicator starts here and is hidden inside
                    // loadInspectConsumerCancel on both outcomes.
                    it.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        showProgress("取消中...")
                        loadInspectConsumerCancel(dialog)
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .show()
    }

    /**
     * 取消检测预约
     */
    private fun loadInspectConsumerCancel(dialog: BottomDialog?) {
        // The dialog is passed in so it closes only after the server accepts the cancel; on
        // failure it stays open, allowing a retry.
        rxLifeScope.launch({
            RxHttp.postForm("inspection_order/inspectionConsumerCancel")
                .add("inspection_order_code",inspectOrderCode)
                .setDomainTonormalIfAbsent()
                .toResponse<String>().await()
            dialog?.dismiss()
            disProgress()
            ToastUtils.showShort("取消成功")
            // Finishing after a successful cancel means this screen is not shown for an order that
            // no longer exists.
            finish()
        }, {
            disProgress()
            it.show()
        })
    }
}
