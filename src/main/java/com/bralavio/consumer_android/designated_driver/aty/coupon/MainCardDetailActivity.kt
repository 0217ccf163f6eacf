/*
 * Shows a card's details and lets the user buy it through one of up to three payment channels. On
 * creation it reads the card_code extra, then starts three separate requests: the card detail,
 * which channels are enabled, and the third-party payment mode. The pay dialog stores the chosen
 * channel in payChannel. Confirming runs loadPayOrder, which either hands off to a third-party
 * flow or posts card/buyCard and sends the returned parameter to the matching payment SDK. A
 * successful payment, a success result on request 10, or onResume finding an owned card each open
 * BuyCardActivity and close this screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainCardDetailActivity :ParentActivity() {
    var token: String? = null
    var name: String = ""
    var price: String = ""
    private var card_code: String? = null

    /**
     * These three flags start true, so until the is_weixnpay_alipay response arrives, or if it
     * fails, the pay dialog shows every channel. loadIsOpenZfb overwrites them.
     */
    private var wexinpay = true
    private var quickpay = true
    private var alipay = true
    /**
     * Mode string from system/isopenthirdpay, compared against "0", "1", "3" and "5" in
     * loadPayOrder and loadRechargeBalance. It stays "0" until that response lands, and keeps its
     * value if the request fails.
     */
    private var openThirdPay = "0"

    /**
     * Null until the user picks a radio button in the pay dialog; the confirm button will not
     * start an order while it is null.
     */
    private var payChannel:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_card_detail)
        token = MMKVUtils.decodeString("token")
        val bundle = this.intent.extras
        if (bundle != null) {
            // card_code comes only from the launching intent's extras. The buyCard and third-party
            // paths force it non-null with !!, so the activity must be started with this extra.
            card_code = bundle.getString("card_code")
        }
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.main_card_detail_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.main_card_detail_pay).setOnClickListener {
            showPayDialog()
        }
    }

    private fun initData() {
        loadCardDetail(card_code.toString())
        loadIsOpenZfb()
        // Runs alongside the two requests above, so completion order is not fixed. It dismisses
        // any WaitDialog on both outcomes and, on failure, shows the error.
        rxLifeScope.launch({
            val pay = RxHttp
                .postForm("system/isopenthirdpay")//是否开通三方支付
                .setDomainTonormalIfAbsent()
                .toResponse<DataIsOpenThirdPay>().await()
            WaitDialog.dismiss(this@MainCardDetailActivity)
            openThirdPay = pay.open_third_pay
        }, {
            WaitDialog.dismiss(this@MainCardDetailActivity)
            it.show()
        })
    }

    /**
     * 获取卡详情
     */
    private fun loadCardDetail(card_code: String) {
        // On failure the progress indicator is closed before the error is shown, so a failed
        // detail load does not leave the screen blocked.
        rxLifeScope.launch(MainCardDetailActivityLoadCardDetailClosure(card_code, this), {
            disProgress()
            it.show()
        })
    }

    private fun loadIsOpenZfb() {
        rxLifeScope.launch({
            //获取是否开通微信支付宝支付
            val intpay = RxHttp
                .postForm("system/is_weixnpay_alipay")
                .setDomainTonormalIfAbsent()
                .toResponse<OrderPayIsOpen>().await()
            // These values decide which radio buttons the next pay dialog shows. A dialog opened
            // before this response arrives still reflects the initial true values.
            alipay = intpay.alipay
            wexinpay = intpay.wexinpay
            quickpay = intpay.quickpay
        }, MainCardDetailActivityLoadIsOpenZfbClosure2)
    }

    /**
     * 展示支付窗
     */
    private fun showPayDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.card_detail_dialog_pay) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // onBind can receive a null view, and without one there is nothing to bind.
                if (v == null) return
                val txtName = v.findViewById<TextView>(R.id.card_name)
                val txtPrice = v.findViewById<TextView>(R.id.card_price)
                val ali = v.findViewById<RadioButton>(R.id.mewpay_dailog_ali)
                val wech = v.findViewById<RadioButton>(R.id.mewpay_dailog_wech)
                val quick = v.findViewById<RadioButton>(R.id.mewpay_dailog_quick)
                txtName.text = name
                txtPrice.text = price

                // Each option's visibility mirrors its flag. For example, alipay=false with the
                // other two true leaves only the WeChat and quick-pay buttons visible.
                if (alipay) {
                    ali.visibility = View.VISIBLE
                } else {
                    ali.visibility = View.GONE
                }
                if (wexinpay) {
                    wech.visibility = View.VISIBLE
                } else {
                    wech.visibility = View.GONE
                }
                if (quickpay) {
                    quick.visibility = View.VISIBLE
                } else {
                    quick.visibility = View.GONE
                }
                // Maps the checked button id to the channel string that loadPayOrder branches on.
                v.findViewById<RadioGroup>(R.id.pay_dailog_radiogroup).setOnCheckedChangeListener { _, i ->
                    when (i) {
                        R.id.mewpay_dailog_ali -> payChannel = "alipay_mode"
                        R.id.mewpay_dailog_wech -> payChannel = "wexinpay_mode"
                        R.id.mewpay_dailog_quick -> payChannel = "china_quick_mode"
                    }
                }
                v.findViewById<TextView>(R.id.order_pay_btn).setOnClickListener {
                    // Blocks confirmation until a channel is chosen. Otherwise it starts the order
                    // and closes the dialog.
                    if (payChannel == null) {
                        ToastUtils.showShort("请选择支付方式")
                    } else {
                        loadPayOrder()
                        dialog!!.dismiss()
                    }
                }
                v.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                    dialog!!.dismiss()
                }
            }
        }).setMaskColor(
            ContextCompat.getColor(this@MainCardDetailActivity, R.color.transparent60)
        ).setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 下单接口
     */
    private fun loadPayOrder() {
        // The wait dialog cannot be cancelled, so the user cannot back out while the order request
        // is being set up.
        WaitDialog.show(this@MainCardDetailActivity, "加载中...")
            .setCancelable(false)
        if ("alipay_mode" == payChannel) {
            loadRechargeBalance("alipay_mode")
        } else if ("wexinpay_mode" == payChannel) {
            //微信支付
            WaitDialog.show(this@MainCardDetailActivity, "加载中...")
                .setCancelable(false)
            // For WeChat, modes "1", "3" and "5" go through thirdPayWX with amount, card_code and
            // channel. Any other mode, including the default "0", posts card/buyCard through
            // loadRechargeBalance.
            if (openThirdPay == "1" || openThirdPay == "3" || openThirdPay == "5") {
                val params = HashMap<String,String>()
                params["amount"] = price
                params["card_code"] = card_code!!
                params["pay_channel"] = "wexinpay_mode"
                thirdPayWX("https://api.example/card/buyCard",params,
                    MMKVUtils.decodeString("city_tag").toString())
            } else {
                loadRechargeBalance("wexinpay_mode")
            }
        } else if ("china_quick_mode" == payChannel) {
            //银联支付
            loadRechargeBalance("china_quick_mode")
        } else {
            // Reached only when payChannel holds a value other than the three strings the dialog
            // sets.
            ToastUtils.showShort("当前城市未开通此支付方式")
        }
    }

    /**
     * 发起支付
     */
    private fun loadRechargeBalance(pay_mode: String) {
        // Alipay in mode "5" or "3" sends an applet_mode request through aliPayProgram instead of
        // card/buyCard. Every other mode and channel posts card/buyCard with the given channel.
        if ((openThirdPay == "5" || openThirdPay == "3") && pay_mode == "alipay_mode") {
            val params = HashMap<String,String>()
            params["card_code"] = card_code!!
            params["pay_channel"] = "applet_mode"
            aliPayProgram("https://api.example/card/buyCard",params,
                MMKVUtils.decodeString("city_tag").toString())
        } else {
            rxLifeScope.launch({
                val info: DataOrderPaySuccess = RxHttp.postForm("card/buyCard")
                    .add("card_code", card_code)
                    .add("pay_channel", pay_mode)
                    .toResponse<DataOrderPaySuccess>().await()
                // The server's pay_mode, not the local choice, selects the SDK. For Alipay, mode
                // "1" takes appPayRequest from the JSON parameter for thirdAliPay, "0" passes the
                // parameter unchanged to aliPay, and "5" takes qr_code for aliPay5. For example,
                // {"appPayRequest":"x"} in mode "1" hands "x" on.
                when (info.pay_mode) {
                    "alipay_mode" -> {
                        // The parameter is forced non-null here, and JSONObject or getString
                        // throws when the JSON or key is missing. Either exception lands in the
                        // error handler below.
                        val parameter = info.parameter!!
                        if ("1" == openThirdPay) {//支付宝三方支付
                            val jsonObject = JSONObject(parameter)
                            val orderStr = jsonObject.getString("appPayRequest")
                            thirdAliPay(orderStr)
                        } else if ("0" == openThirdPay) {
                            aliPay(parameter)
                        } else if ("5" == openThirdPay) {
                            val jsonObject = JSONObject(parameter)
                            val orderStr = jsonObject.getString("qr_code")
                            aliPay5(orderStr)
                        }
                    }
                    "wexinpay_mode" -> {
                        wxPay(info.parameter)
                    }
                    "china_quick_mode" -> {
                        quickPay(info.parameter)
                    }
                }
                // disProgress runs once the SDK call has been dispatched, not when payment
                // finishes. Results arrive later through the callbacks, onActivityResult or
                // onResume.
                disProgress()
            }, {
                disProgress()
                it.show()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a payment app, so a finished purchase is
        // also caught here. Any has value other than "0" broadcasts cardFinish, opens
        // BuyCardActivity and closes this screen.
        rxLifeScope.launch({
            val card = RxHttp
                .postForm("card/getUserCard")
                .toResponse<DataCard>().await()
            disProgress()
            if (card.has != "0") {
                EventBus.getDefault().post(CommonEvent("cardFinish"))
                startActivity(BuyCardActivity::class.java, null)
                finish()
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * 支付宝支付
     */
    private fun aliPay(parameter: String) {
        val payBuilder = AliPay()
        val alipayInfo = AlipayInfoImpli()
        alipayInfo.orderInfo  = parameter
        // On success this screen finishes and BuyCardActivity opens. Failure and cancel only show
        // a toast, leaving the user here to try again.
        EasyPay.pay(payBuilder, this@MainCardDetailActivity, alipayInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                finish()
                this@MainCardDetailActivity.startActivity(BuyCardActivity::class.java, null)
            }

            override fun failed(code: Int, msg: String?) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        /*
         支付中心返回
         */
        if (10 == requestCode && RESULT_OK == resultCode) {
            val extras = data.extras
            val pay_result = extras?.getString("pay_result").toString()
            val msg: String = if (pay_result.equals("success", ignoreCase = true)) {//支付成功后的回调
                finish()
                this.startActivity(BuyCardActivity::class.java, null)
                "支付成功"
            } else if (pay_result.equals("fail", ignoreCase = true)) {//支付失败回调
                "支付失败"
            } else if (pay_result.equals("cancel", ignoreCase = true)) {//支付取消的回调
                "支付取消"
            } else {
                ""
            }
            ToastUtils.showShort(msg)
        }

    }

    /**
     * 微信支付
     */
    private fun wxPay(parameter: String?) {
        // The parameter is a JSON string parsed with the inherited gson into DataWxInfo. Its
        // fields are copied one-to-one into the WXPay request, with paySign going to sign and
        // prepayid to prepayId.
        val dataWxInfo = gson.fromJson(parameter,DataWxInfo::class.java)
        val payBuilder = WXPay.getInstance()
        val wxPayInfo = WXPayInfoImpli()
        wxPayInfo.timestamp = dataWxInfo.timestamp
        wxPayInfo.sign = dataWxInfo.paySign
        wxPayInfo.prepayId = dataWxInfo.prepayid
        wxPayInfo.partnerid = dataWxInfo.partnerid
        wxPayInfo.appid = dataWxInfo.appid
        wxPayInfo.nonceStr = dataWxInfo.noncestr
        wxPayInfo.packageValue = dataWxInfo.`package`
        // The callbacks behave as in aliPay: success closes this screen and opens BuyCardActivity,
        // while failure and cancel only show a toast.
        EasyPay.pay(payBuilder, this@MainCardDetailActivity, wxPayInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                finish()
                this@MainCardDetailActivity.startActivity(BuyCardActivity::class.java, null)
            }

            override fun failed(code: Int, msg: String?) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }
}
