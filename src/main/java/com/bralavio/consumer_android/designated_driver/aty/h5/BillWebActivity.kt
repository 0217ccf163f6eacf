/*
 * Hosts an H5 page in a web view and exposes a JavaScript bridge named "android", through which
 * the page can start WeChat shares, close the screen, or open a fixed 1000 payment menu. initData
 * creates and registers the WeChat API handle, builds the web view from the intent extras, and
 * attaches the bridge. The share methods dereference the api handle with !!, so they rely on
 * initData having run. Choosing a menu item calls loadRechargeBalance, which posts a recharge
 * request and sends the returned parameter to a payment path picked by the server's pay_mode and
 * by openThirdPay.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseWebActivity
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.Util
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.tellevik.upbc.cashier.TellevikPayResult
import com.google.gson.JsonParser

import org.json.JSONObject

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class BillWebActivity : BaseWebActivity() {
    /**
     * WeChat SDK handle. It is null until initData creates it and registers the app.
     */
    private var api: IWXAPI? = null
    override fun getLayout(): Int {
        return R.layout.activity_bill_web
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    private var url: String? = null
    /**
     * When false, url is a path suffix appended to the H5 base address. When true, url is loaded
     * exactly as given.
     */
    private var isLoadCompleteUrl = false
    /**
     * Payment-routing code, compared as a string in loadRechargeBalance. With the default "0", an
     * alipay_mode response goes to aliPay and a wexinpay_mode response goes to wxPay.
     */
    var openThirdPay = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { view -> webBack() }
        val bundle = intent.extras
        api = WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID", false
        )
        // Registers the same id that was passed to createWXAPI, so the sendReq calls below go out
        // under that app.
        api!!.registerApp("YOUR_WECHAT_APP_ID")
        // Without extras, the title keeps its layout text and url stays null.
        if (bundle != null) {
            val title = bundle.getString("h5_title")
            url = bundle.getString("h5_url")
            isLoadCompleteUrl = bundle.getBoolean("url_flag")
            // An empty title shows the default "活动详情". The title "发票" hides the title bar. Any
            // other title is shown as is.
            if (ToolsUtils.isNullString(title)) {
                findViewById<AppCompatTextView>(R.id.aty_title).setText("活动详情")
            } else if ("发票".equals(title)) {
                findViewById<AppCompatTextView>(R.id.aty_title).setVisibility(View.GONE)
            } else {
                findViewById<AppCompatTextView>(R.id.aty_title).setText(title)
            }
        }
        // url must be set by now; the !! throws when the extras were missing or had no "h5_url".
        // Any url containing "reportLoading" hides the title bar.
        if (url!!.contains("reportLoading")) {
            findViewById<AppCompatTextView>(R.id.aty_title).setVisibility(View.GONE)
        }
        Log.e("TAG", "weburl =   https://h5.service.example/#/pages/" + url)
        if (!isLoadCompleteUrl) {
            mAgentWeb = initWebView(
                findViewById<LinearLayout>(R.id.base_web_linear),
                "https://h5.service.example/#/pages/" + url
            )
        } else {
            mAgentWeb = initWebView(findViewById<LinearLayout>(R.id.base_web_linear), url)
        }
        // Registers this activity under the name "android", so page script can call the
        // @JavascriptInterface methods below, for example android.h5PaySubmit().
        mAgentWeb!!.jsInterfaceHolder.addJavaObject("android", this)
    }

    @JavascriptInterface
    fun h5PaySubmit() {
        // isFastClick drops repeated taps, and showPayDialog adds its own guard through
        // bottomMenu.
        if (!ToolsUtils.isFastClick()) showPayDialog()
    }

    //分享给微信界面使用：0微信好友、1微信朋友圈
    @JavascriptInterface
    fun shareFriend() {
        // true selects the chat-session scene, and false selects the timeline scene.
        shareWxPages(true)
    }

    @JavascriptInterface
    fun shareFriendCircle() {
        shareWxPages(false)
    }

    //商家码分享给好友
    @JavascriptInterface
    fun businessShareFriend() {
        busShareWxPages(true)
    }

    //商家码分享给朋友圈
    @JavascriptInterface
    fun businessShareFriendCircle() {
        busShareWxPages(false)
    }


    @JavascriptInterface
    fun closeWebView() {
        // Ends the activity, and the hosted page closes with it.
        finish()
    }

    @JavascriptInterface
    fun shareWeChart() {
        shareYearWxPages()
    }

    /**
     * Shares a web link whose query carries the stored consumer_code, with a thumbnail decoded
     * from a resource and converted by bmpToByteArray.
     */
    private fun shareWxPages(isFriend: Boolean) {
        val webPage = WXWebpageObject()
        webPage.webpageUrl =
            "https://h5.service.example/#/pages/activity/shareFaceSharing?consumer_code=" + MMKVUtils.decodeString(
                "consumer_code"
            )
        val msg = WXMediaMessage(webPage)
        msg.title = "星途代驾"
        msg.description = "邀请新人领现金"
        msg.thumbData =
            Util.bmpToByteArray(BitmapFactory.decodeResource(resources, R.mipmap.ic_share_awards), true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api!!.sendReq(req)
    }

    //分享收款码
    private fun busShareWxPages(isFriend: Boolean) {
        val webPage = WXWebpageObject()
        // Builds a link carrying three stored MMKV values: consumer_code, city_tag and
        // service_tag. The rest of the request is the same as in shareWxPages.
        webPage.webpageUrl =
            "https://h5.service.example/#/pages/business/passeQR?consumer_code=" + MMKVUtils.decodeString(
                "consumer_code"
            ) + "&city_tag=" + MMKVUtils.decodeString("city_tag") + "&service-tag=" + MMKVUtils.decodeString(
                "service_tag"
            )
        val msg = WXMediaMessage(webPage)
        msg.title = "星途代驾"
        msg.description = "邀请新人领现金"
        msg.thumbData =
            Util.bmpToByteArray(BitmapFactory.decodeResource(resources, R.mipmap.ic_share_awards), true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api!!.sendReq(req)
    }

    /**
     * Shares a mini-program card instead of a plain link, always to the chat-session scene, with
     * no timeline option.
     */
    private fun shareYearWxPages() {
        val miniPage = WXMiniProgramObject()
        miniPage.webpageUrl =
            "https://h5.service.example/#/pages/"
        miniPage.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE
        //小程序原始id
        miniPage.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        miniPage.path = "/pages/index/index"
        val msg = WXMediaMessage(miniPage)
        msg.title = "星途代驾|2024年度 使用报告"
        msg.thumbData =
            Util.bmpToByteArray(BitmapFactory.decodeResource(resources, R.mipmap.year_img), true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api!!.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // Tags each request with the type followed by the current millisecond clock, for example
        // "webpage" plus the millis. A null type gives the millis alone.
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    /**
     * Holds the open payment menu. While it is non-null, showPayDialog does nothing, so only one
     * menu is built at a time.
     */
    private var bottomMenu: BottomMenu? = null

    private fun showPayDialog() {
        if (bottomMenu == null) {
            bottomMenu = BottomMenu.build()
                .setTitle("您需要支付1000元")
                .setMessage("请选择支付方式")
                .setCancelButton("取消")
                .setMenuList(listOf<String>("支付宝", "微信"))
                .setCancelTextInfo(TextInfo().setBold(false).setFontSize(12))
                .setOnMenuItemClickListener({ dialog, text, index ->
                    if (null != bottomMenu) {
                        bottomMenu!!.dismiss()
                        bottomMenu = null
                    }
                    // Index 0 is Alipay and index 1 is WeChat, in the list order. The amount
                    // "1000" matches the title.
                    when (index) {
                        0 -> {
                            rxLifeScope.launch({
                                loadRechargeBalance("1000", "alipay_mode")
                            }, {
                                ToastUtils.show(it.message.toString())
                            })
                        }

                        1 -> {
                            // The wait dialog cannot be cancelled. loadRechargeBalance dismisses
                            // it after the response arrives or in its error handler. The Alipay
                            // branch shows no wait dialog.
                            WaitDialog.show(this, "加载中...").setCancelable(false)
                            rxLifeScope.launch({
                                loadRechargeBalance("1000", "wexinpay_mode")
                            }, {
                                WaitDialog.dismiss()
                            })
                        }
                    }
                    false
                }).setMessageTextInfo(
                    TextInfo().setBold(false).setFontSize(12)
                        .setFontColor(ContextCompat.getColor(this, R.color.color999))
                )
                .setTitleTextInfo(
                    TextInfo().setFontColor(ContextCompat.getColor(this, R.color.color666))
                        .setFontSize(14).setBold(false)
                )
            bottomMenu!!.setCancelButton { dialog, view ->
                if (null != bottomMenu) {
                    bottomMenu!!.dismiss()
                    bottomMenu = null
                }
                false
            }
            bottomMenu!!.setOnBackPressedListener {
                if (null != bottomMenu) {
                    bottomMenu!!.dismiss()
                    bottomMenu = null
                }
                false
            }
            // Tapping outside does not close the menu, so closing goes only through the handlers
            // above, which also clear bottomMenu.
            bottomMenu!!.setCancelable(false)
            bottomMenu!!.show()
        }
    }


    fun loadRechargeBalance(choseMoney: String, pay_mode: String) {
        // When openThirdPay is "5" or "3" and Alipay was chosen, the form post is skipped.
        // aliPayProgram receives a parameter map whose pay_channel is applet_mode, plus the stored
        // city_tag, and the method returns.
        if (("5" == openThirdPay || "3" == openThirdPay) && pay_mode == "alipay_mode") {
            val params = HashMap<String, String>()
            params.put("active", "zhongqiu")
            params.put("amount", choseMoney)
            params.put("pay_channel", "applet_mode")
            aliPayProgram(
                "https://consumer.service.example/mine/rechargeBalance",
                params,
                MMKVUtils.decodeString("city_tag").toString()
            )
            return
        }
        rxLifeScope.launch({
            // Posts the amount, active "zhongqiu" and the chosen pay_channel. ResponseParser turns
            // the body into DataOrderPaySuccess, and await suspends until it arrives. Any
            // exception in this block, including a parse failure, goes to the error handler below.
            val data = RxHttp.postForm("mine/rechargeBalance")
                .add("amount", choseMoney)
                .add("active", "zhongqiu")
                .add("pay_channel", pay_mode)
                .toParser<DataOrderPaySuccess>(object :
                    ResponseParser<DataOrderPaySuccess>() {}).await()
            WaitDialog.dismiss()
            // The branch follows the pay_mode that the server returns, not the one that was
            // requested.
            if (data.pay_mode == "alipay_mode") {
                // The !! throws when parameter is missing, which ends in the error handler's
                // toast.
                val parameter = data.parameter!!
                // For "2", parameter is JSON whose "response" object holds a subCode and a msgBody
                // string that is itself JSON. Only subCode "00000" goes on: it reads chnlUrl and
                // hands it to TellevikPayPlugin on the Alipay channel. Any other subCode ends
                // silently, and the result callback is empty.
                if ("2" == openThirdPay) {
                    val jsonObject_outter =
                        JSONObject(data.parameter).getJSONObject("response")
                    val msgBody = jsonObject_outter.getString("msgBody")
                    val jsonObject = JsonParser().parse(msgBody).asJsonObject
                    val subCode = jsonObject_outter.getString("subCode")
                    if (TextUtils.equals("00000", subCode)) {
                        val chnlUrl = jsonObject.get("chnlUrl").asString
                        val request = TellevikPayRequest()
                        request.chnlUrl = chnlUrl
                        request.payChannel = TellevikPayChannel.ALIPAY
                        //发起支付
                        TellevikPayPlugin.sendPayRequest(this@BillWebActivity, request,
                            { payChannel: TellevikPayChannel?, payResult: TellevikPayResult?, message: String? -> })
                    }
                } else if ("0" == openThirdPay) {
                    aliPay(parameter)
                } else if ("1" == openThirdPay) {
                    // For "1", only the appPayRequest string inside parameter goes to thirdAliPay.
                    val jsonObject = JSONObject(parameter)
                    thirdAliPay(jsonObject.getString("appPayRequest"))
                } else if ("5" == openThirdPay) {
                    // For "5", the qr_code string from parameter goes to aliPay5.
                    aliPay5(JSONObject(parameter).getString("qr_code"))
                }
            } else if (data.pay_mode == "wexinpay_mode") {
                // Same "response"/msgBody/subCode handling as the Alipay branch, sent on the
                // WeChat channel.
                if ("2" == openThirdPay) {
                    val jsonObject_outter =
                        JSONObject(data.parameter).getJSONObject("response")
                    val msgBody = jsonObject_outter.getString("msgBody")
                    val jsonObject = JsonParser().parse(msgBody).asJsonObject
                    val subCode = jsonObject_outter.getString("subCode")
                    if (TextUtils.equals("00000", subCode)) {
                        val chnlUrl = jsonObject.get("chnlUrl").asString
                        val request = TellevikPayRequest()
                        request.chnlUrl = chnlUrl
                        request.payChannel = TellevikPayChannel.WXPAY
                        //发起支付
                        TellevikPayPlugin.sendPayRequest(this@BillWebActivity, request,
                            { payChannel: TellevikPayChannel?, payResult: TellevikPayResult?, message: String? -> })
                    }
                } else {
                    // Every other openThirdPay value passes the raw parameter JSON to wxPay.
                    wxPay(data.parameter)
                }
            }
        }, {
            // Closes any wait dialog, logs the stack trace, and shows the exception message as a
            // toast.
            WaitDialog.dismiss()
            it.printStackTrace()
            ToastUtils.show(it.message.toString())
        })
    }

    /**
     * Passes parameter unchanged as the order info to AliPay through EasyPay. The outcome is only
     * shown as a toast and is not reported back to the page.
     */
    fun aliPay(parameter: String?) {
        //1 创建alipayapi 实现类
        val aliPay = AliPay()
        //2 创建请求参数
        val alipayInfoImpli = AlipayInfoImpli()
        alipayInfoImpli.setOrderInfo(parameter)
        //3 调用EasyPay
        EasyPay.pay(aliPay, this, alipayInfoImpli, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
            }

            override fun failed(errorCode: Int, errorInfo: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }


    fun wxPay(parameter: String?) {
        // Gson returns null for a null parameter, which makes the field reads below throw. Fields
        // are copied one for one: paySign becomes sign, prepayid becomes prepayId, and `package`
        // is backquoted because package is a Kotlin keyword.
        val dataWxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        //1 创建wechatpayapi 实现类
        val wechatPay = WXPay.getInstance()
        //2 创建请求参数
        val wxPayInfoImpli = WXPayInfoImpli()
        wxPayInfoImpli.setTimestamp(dataWxInfo.timestamp)
        wxPayInfoImpli.setSign(dataWxInfo.paySign)
        wxPayInfoImpli.setPrepayId(dataWxInfo.prepayid)
        wxPayInfoImpli.setPartnerid(dataWxInfo.partnerid)
        wxPayInfoImpli.setAppid(dataWxInfo.appid)
        wxPayInfoImpli.setNonceStr(dataWxInfo.noncestr)
        wxPayInfoImpli.setPackageValue(dataWxInfo.`package`)
        //3 调用EasyPay
        EasyPay.pay(wechatPay, this, wxPayInfoImpli, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
            }

            override fun failed(errorCode: Int, errorInfo: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }
}
