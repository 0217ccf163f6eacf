/*
 * Runs the payment screen for an errand order. It shows the amount and bill number stored in MMKV
 * and lets the user pick WeChat, Alipay or wallet. It then asks the server whether third-party
 * payment is on before submitting the order. loadPayOrder stores that switch in openThirdPay, and
 * consumerOrderSubmit routes the server's parameter string to the Tellevik cashier plugin, to the
 * Alipay or WeChat SDK through EasyPay, or for wallet payment straight to the order list.
 * isThirdPayChannel marks a hand-off to an outside payment app, and onResume uses it to trigger
 * one status check on return.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.rxLifeScope
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import java.util.HashMap
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 跑腿订单支付
 */
class ErrandOrderPayActivity : BaseActivity() {
    /**
     * Server pay_channel value chosen in the radio group; it is null until the user picks an
     * option, and the pay button refuses to proceed while it is empty.
     */
    private var payMode: String? = null
    //是否是调用第三方支付 true 是
    private var isThirdPayChannel = false
    //第三方支付开关，由 system/isopenthirdpay 返回
    private var openThirdPay = "0"

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).setText("支付订单")
        findViewById<TextView>(R.id.all_money_num).setText(MMKVUtils.decodeString("finish_amount")+"元")
        findViewById<TextView>(R.id.errand_order_code).setText(MMKVUtils.decodeString("billno"))
        // Maps each radio button to the pay_channel string sent to the server; an unmatched id
        // leaves payMode as it was.
        findViewById<RadioGroup>(R.id.pay_group).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.wx_pay -> payMode="wexinpay_mode"
                R.id.zfb_pay -> payMode="alipay_mode"
                R.id.ye_pay -> payMode="wallet_mode"
            }
        }
        findViewById<Button>(R.id.ok_payBtn).setOnClickListener {
            if (ToolsUtils.isNullString(payMode)){
                ToastUtils.showShort("请选择一种支付方式")
            }else{
                loadPayOrder()
            }
        }
        // The toolbar arrow does the same as the back key in onKeyDown: it explicitly reopens
        // ErrandActivity and then finishes, rather than relying on the back stack.
        findViewById<Toolbar>(R.id.base_tool).setNavigationOnClickListener {
            startActivity(ErrandActivity::class.java, null)
            finish()
        }
    }
    /**
     * Fetches the third-party switch first because consumerOrderSubmit branches on openThirdPay;
     * the wait dialog is not cancelable, so the pay button cannot be pressed again while the
     * request runs.
     */
    private fun loadPayOrder(){
        WaitDialog.show(this, "加载中...").setCancelable(false)
        rxLifeScope.launch(
            {
                val result = RxHttp.postForm("system/isopenthirdpay")
                    .setDomainTonormalIfAbsent()
                    .toParser(ErrandOrderPayActivityLoadPayOrderInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                // Kept in a field because consumerOrderSubmit reads it later instead of receiving
                // it as an argument.
                openThirdPay = result.open_third_pay
                WaitDialog.dismiss(this@ErrandOrderPayActivity)
                // Only switch "1" combined with WeChat skips consumerOrderSubmit and goes through
                // thirdPayWX; for example, switch "1" with Alipay still submits normally and is
                // handled later by the "1" branch there.
                if ("1" == result.open_third_pay && "wexinpay_mode" == payMode) {
                    // Set before leaving the app so that onResume checks the order status on
                    // return.
                    isThirdPayChannel = true
                    val map = HashMap<String, String>()
                    // The !! throws if legwork_order_code was never stored in MMKV.
                    map["legwork_order_code"] =
                        MMKVUtils.decodeString("legwork_order_code")!!
                    map["pay_channel"] = "wexinpay_mode"
                    var url = "https://api.service.example/legwork/consumerOrderSubmit"
                    thirdPayWX(url, map, MMKVUtils.decodeString("city_tag").toString())
                } else {
                    consumerOrderSubmit()
                }
            }, {
                // When the switch request fails, the error is shown and submission still goes
                // ahead with openThirdPay at its previous value; on a first attempt that is "0",
                // so Alipay then takes the SDK path.
                WaitDialog.dismiss(this)
                it.show()
                consumerOrderSubmit()
            }
        )
    }

    /**
     * 支付订单
     */
    private fun consumerOrderSubmit() {
        // Sends the order code and the chosen payMode; the response's parameter string has a
        // different shape for each channel and switch value, and the branches below parse it
        // accordingly.
        showProgress("支付中...")
        rxLifeScope.launch(
            {
                val result = RxHttp.postForm("legwork/consumerOrderSubmit")
                    .add("legwork_order_code", MMKVUtils.decodeString("legwork_order_code"))
                    .add("pay_channel", payMode)
                    .toParser(ErrandOrderPayActivityConsumerOrderSubmitInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                disProgress()
                when(payMode){
                    "alipay_mode" -> { //支付宝
                        isThirdPayChannel = true
                        // Every Alipay case needs parameter; !! throws if the server omits it.
                        val parameter = result.parameter!!
                        if ("2" == openThirdPay) { //微信和支付宝都走第三方
                            // For switch "2", parameter is JSON holding a response object whose
                            // msgBody is itself a JSON string, hence the second parse; only
                            // subCode "00000" leads to the cashier plugin with chnlUrl.
                            val response = JSONObject(parameter).getJSONObject("response")
                            val msgBody = JsonParser().parse(response.getString("msgBody")).asJsonObject
                            if(TextUtils.equals("00000", response.getString("subCode"))){
                                val garderUrl = msgBody.get("chnlUrl").asString
                                val payRequest = TellevikPayRequest()
                                payRequest.chnlUrl = garderUrl
                                payRequest.payChannel = TellevikPayChannel.ALIPAY
                                // The plugin callback is empty; the outcome is learned in onResume
                                // through checkOrderPay, because isThirdPayChannel stays true.
                                TellevikPayPlugin.sendPayRequest(
                                    this@ErrandOrderPayActivity,
                                    payRequest
                                ) { _, _, _ -> }
                            } else {
                                ToastUtils.show("支付失败")
                            }
                        }else if("0" == openThirdPay || "3" ==openThirdPay){   //调用支付宝sdk
                            // The SDK reports the outcome through IPayCallback, so the flag is
                            // cleared and onResume makes no extra status check.
                            isThirdPayChannel = false
                            aliPay(parameter)
                        }else if("1" == openThirdPay){ //微信和支付宝都走第三方
                            // For switch "1", the appPayRequest field is handed to thirdAliPay as
                            // a string, and isThirdPayChannel remains true from above.
                            val json = JSONObject(parameter)
                            thirdAliPay(json.getString("appPayRequest"))
                        }
                    }
                    "wallet_mode" -> { //余额支付
                        // Wallet payment needs no step on the client: a successful submit is
                        // treated as paid.
                        ToastUtils.showShort("支付成功")
                        // Same success sequence as the SDK callbacks: close the socket connection,
                        // open ErrandOrderActivity with order_type "101", then finish.
                        SocketInstance.getInstance().closeConnect()
                        val bundle = Bundle()
                        bundle.putString("order_type","101")
                        startActivity(
                            ErrandOrderActivity::class.java, bundle
                        )
                        finish()
                    }
                    "wexinpay_mode" -> { //微信支付
                        // Same parsing and subCode check as the Alipay "2" branch; only the
                        // channel differs (WXPAY).
                        if("2" == openThirdPay){ //微信和支付宝都走第三方
                            isThirdPayChannel = true
                            val response = JSONObject(result.parameter!!).getJSONObject("response")
                            val msgBody = JsonParser().parse(response.getString("msgBody")).asJsonObject
                            if(TextUtils.equals("00000", response.getString("subCode"))){
                                val garderUrl = msgBody.get("chnlUrl").asString
                                val payRequest = TellevikPayRequest()
                                payRequest.chnlUrl = garderUrl
                                payRequest.payChannel = TellevikPayChannel.WXPAY
                                TellevikPayPlugin.sendPayRequest(
                                    this@ErrandOrderPayActivity,
                                    payRequest
                                ) { _, _, _ -> }
                            } else {
                                ToastUtils.show("支付失败")
                            }
                        }else{
                            // Any other switch value uses the WeChat SDK, and the flag is not set
                            // here because its callback reports the result.
                            wxPay(result.parameter)
                        }
                    }
                }
            }, {
                // Progress is dismissed on failure too, so the screen does not stay blocked.
                disProgress()
                it.show()
            }
        )
    }

    /**
     * 微信支付
     */
    private fun wxPay(parameter: String?) {
        // The parameter string is parsed with gson into DataWxInfo, and its fields are copied into
        // the SDK request under different names, e.g. paySign becomes sign and noncestr becomes
        // nonceStr.
        val wxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        val wxPay = WXPay.getInstance()
        val wxPayInfo = WXPayInfoImpli()
        wxPayInfo.timestamp = wxInfo.timestamp
        wxPayInfo.sign = wxInfo.paySign
        wxPayInfo.prepayId = wxInfo.prepayid
        wxPayInfo.partnerid = wxInfo.partnerid
        wxPayInfo.appid = wxInfo.appid
        wxPayInfo.nonceStr = wxInfo.noncestr
        wxPayInfo.packageValue = wxInfo.`package`
        EasyPay.pay(
            wxPay, this, wxPayInfo,
            object : IPayCallback {
                override fun success() {
                    ToastUtils.show("支付成功")
                    SocketInstance.getInstance().closeConnect()
                    val bundle = Bundle()
                    bundle.putString("order_type","101")
                    startActivity(
                        ErrandOrderActivity::class.java, bundle
                    )
                    finish()
                }

                // Failure and cancel only show a toast, leaving the user on this screen to choose
                // again.
                override fun failed(code: Int, msg: String?) {
                    ToastUtils.show("支付失败")
                }

                override fun cancel() {
                    ToastUtils.show("支付取消")
                }
            }
        )
    }

    /**
     * 支付宝支付
     */
    private fun aliPay(parameter: String) {
        val aliPay = AliPay()
        val aliPayInfo = AlipayInfoImpli()
        // The server's parameter string is passed through unchanged as the order info.
        aliPayInfo.orderInfo = parameter
        EasyPay.pay(
            aliPay, this, aliPayInfo,
            object : IPayCallback {
                override fun success() {
                    ToastUtils.show("支付成功")
                    SocketInstance.getInstance().closeConnect()
                    val bundle = Bundle()
                    bundle.putString("order_type","101")
                    startActivity(
                        ErrandOrderActivity::class.java, bundle
                    )
                    finish()
                }

                override fun failed(code: Int, msg: String?) {
                    ToastUtils.show("支付失败")
                }

                override fun cancel() {
                    ToastUtils.show("支付取消")
                }
            }
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key mirrors the toolbar arrow; returning true stops the default back handling.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                startActivity(ErrandActivity::class.java, null)
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    //检查支付状态
    private fun checkOrderPay(orderId: String) {
        // Runs the two closure objects under rxLifeScope, tying the request to this activity's
        // lifecycle.
        rxLifeScope.launch(
            ErrandOrderPayActivityCheckOrderPayClosure(orderId, this),
            ErrandOrderPayActivityCheckOrderPayClosure2
        )
    }
    /**
     * onResume also runs when the screen first appears, but the flag is false then; it becomes
     * true only after a hand-off set up in loadPayOrder or consumerOrderSubmit.
     */
    override fun onResume() {
        super.onResume()
        //第三方支付回来判断当前是否成功
        if (isThirdPayChannel && MMKVUtils.decodeString("legwork_order_code") != null) {
            checkOrderPay(MMKVUtils.decodeString("legwork_order_code")!!)
            // Cleared after one check so that later resumes do not repeat it.
            isThirdPayChannel = false
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Layout consumed by BaseActivity to build the screen that initData then fills.
     */
    override fun getLayout(): Int {
        return R.layout.activity_errand_order_pay
    }
}
