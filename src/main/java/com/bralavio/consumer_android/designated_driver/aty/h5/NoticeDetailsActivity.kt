/*
 * Shows a notice or advert body in an embedded web view and registers itself with the page's
 * JavaScript as "android", so the page can start WeChat sharing and a recharge payment. initData
 * reads the intent extras, sets the title and, for each code present, fetches the details over
 * HTTP and loads the returned HTML with a viewport header prepended. The share calls build a
 * WeChat webpage message. The pay call opens a bottom menu, and the chosen method flows into
 * loadRechargeBalance, which hands the order to the Alipay or WeChat Pay SDK. The WeChat API
 * object is created in initData and used by sharing, so initData runs before any page call can
 * arrive.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseWebActivity
import com.bralavio.consumer_android.designated_driver.bean.DataNoticeItem
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.Util
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.base.IPayStrategy
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import java.util.HashMap
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import com.bralavio.consumer_android.utils.ToastUtils

class NoticeDetailsActivity : BaseWebActivity() {

    /**
     * Filled from the notice_code extra; when it is non-empty, initData requests the notice
     * details.
     */
    var noticeCode: String? = null
    var advertCode: String? = null
    /**
     * Prepended to every fetched body: it fixes the width to the device, disables zoom and scales
     * images down to the page width.
     */
    val metaType =
        "<head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0,user-scalable=no'> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>"

    private var intentType: String? = null
    private var api: IWXAPI? = null
    private var bottomMenu: BottomMenu? = null
    /**
     * Read only in loadRechargeBalance: "3" or "5" sends Alipay through aliPayProgram, while the
     * initial "0" takes the server-order path.
     */
    var openThirdPay = "0"
    /**
     * Only the exact string "true" loads the share page; null, empty or any other value skips it.
     */
    private var isDialog: String? = null
    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // The app must be registered with the same id before shareWxPages calls sendReq on this
        // object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api!!.registerApp("YOUR_WX_APP_ID")

        mAgentWeb = initWebView(findViewById<LinearLayout>(R.id.notice_content))
        // Exposes this activity as window.android, so the @JavascriptInterface methods below can
        // be called from page script, for example android.shareFriend().
        mAgentWeb!!.jsInterfaceHolder.addJavaObject("android", this)

        // Without extras all four fields stay null, nothing is loaded and the advert title is
        // shown.
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            noticeCode = bundle.getString("notice_code")
            intentType = bundle.getString("intent_type")
            advertCode = bundle.getString("advert_code")
            isDialog = bundle.getString("isDialog")
        }

        // Builds the share page query from the stored token, city_tag and service_tag. Notice or
        // advert content loaded later into the same view replaces it.
        if (!ToolsUtils.isNullString(isDialog) && "true" == isDialog) {
            mAgentWeb!!.urlLoader.loadUrl("https://h5.v3.driver-app.example/#/pages/activity/shareP?from_ide=android&token=" + MMKVUtils.decodeString(
                "token"
            ) + "&city_tag=" + MMKVUtils.decodeString("city_tag") + "&service-tag=" + MMKVUtils.decodeString(
                "service_tag"
            ))
        }

        // "1" selects the notice title; null, empty or any other value gets the advert title.
        if (!ToolsUtils.isNullString(intentType) && "1" == intentType) {
            findViewById<AppCompatTextView>(R.id.aty_title).text = "公告详情"
        } else {
            findViewById<AppCompatTextView>(R.id.aty_title).text = "广告详情"
        }

        if (!ToolsUtils.isNullString(noticeCode)) {
            // The coroutine is bound to this activity's lifecycle. Any network or parse failure
            // goes to the second lambda instead of crashing.
            rxLifeScope.launch({
                RxHttp.postForm("notice/getNoticeDetails")
                    .add("notice_code", noticeCode)
                    .toParser(object : ResponseParser<DataNoticeItem>() {})
                    .await()
                    .run {
                        // The parsed DataNoticeItem is the receiver, so its content is HTML placed
                        // after metaType. With a null base URL, relative links in that HTML have
                        // no origin to resolve against.
                        mAgentWeb!!.urlLoader.loadDataWithBaseURL(
                            null,
                            metaType + this.content,
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
            }, {
                it.show()
            })
        }


        if (!ToolsUtils.isNullString(advertCode)) {
            // Runs independently of the notice request. If both codes are present, whichever
            // response loads last is what the view shows.
            rxLifeScope.launch({
                RxHttp.postForm("advert/getAdvertDetails")
                    .add("advert_code", advertCode)
                    .toParser(AdvertDetailsParser())
                    .await()
                    .run {
                        mAgentWeb!!.urlLoader.loadDataWithBaseURL(
                            null,
                            metaType + this.content,
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
            }, {
                it.show()
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first goes to the web view, which steps back through its history and consumes the
        // key. Only when it does not consume the key does the default back behaviour close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb != null && mAgentWeb!!.handleKeyEvent(
                keyCode,
                event
            )
        ) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 分享至微信好友
     */
    @JavascriptInterface
    fun shareFriend() {
        shareWxPages(true)
    }

    /**
     * 分享至朋友圈
     */
    @JavascriptInterface
    fun shareFriendCircle() {
        shareWxPages(false)
    }

    private fun shareWxPages(isFriend: Boolean) {
        // The shared link carries the stored consumer_code, so whoever opens it can be tied to
        // this user.
        val webpage = WXWebpageObject()
        webpage.webpageUrl =
            "https://h5.v3.driver-app.example/#/pages/activity/shareFaceSharing?consumer_code=" + MMKVUtils.decodeString(
                "consumer_code"
            )
        val msg = WXMediaMessage(webpage)
        msg.title = "示例出行"
        msg.description = "邀请新人领现金"
        val thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_share_awards)
        // WeChat needs the thumbnail as bytes in thumbData rather than as a Bitmap.
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // true posts to a single chat (WXSceneSession); false posts to the timeline.
        req.scene = if (isFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api!!.sendReq(req)
    }

    private fun buildTransaction(type: String?): String? {
        // Gives each request a distinct transaction id, for example "webpage" followed by the
        // current milliseconds; a null type yields only the milliseconds.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    @JavascriptInterface
    fun h5PaySubmit() {
        // The debounce check drops repeated taps that arrive in quick succession, so one burst
        // opens at most one menu.
        if (!ToolsUtils.isFastClick()) {
            showPayDialog()
        }
    }

    private fun showPayDialog() {
        // The null check keeps only one menu at a time. Every dismiss path below clears the field
        // so the next call builds a fresh menu.
        if (bottomMenu == null) {
            bottomMenu = BottomMenu.build()
                .setTitle("您需要支付${1000}元")
                .setMessage("请选择支付方式")
                .setCancelButton("取消")
                .setMenuList(listOf("支付宝", "微信"))
                .setCancelTextInfo(TextInfo().setBold(false).setFontSize(12))
                .setOnMenuItemClickListener { _, _, index ->
                    if (bottomMenu != null) {
                        bottomMenu!!.dismiss()
                        // Cleared before dispatch so that showPayDialog can build a new menu as
                        // soon as the payment flow finishes.
                        bottomMenu = null
                    }
                    when (index) {
                        // Index follows setMenuList: 0 is Alipay and 1 is WeChat.
                        0 -> {
                            rxLifeScope.launch({
                                loadRechargeBalance("1000", "alipay_mode")
                            }, {
                                it.show()
                            })
                        }
                        1 -> {
                            // This blocking wait dialog is closed by loadRechargeBalance on both
                            // success and failure, or by the error lambda here.
                            WaitDialog.show(this, "加载中...").isCancelable = false
                            rxLifeScope.launch({
                                loadRechargeBalance("1000", "wexinpay_mode")
                            }, {
                                WaitDialog.dismiss()
                                it.show()
                            })
                        }

                    }

                    false
                }
                .setMessageTextInfo(
                    TextInfo().setBold(false).setFontSize(12)
                        .setFontColor(ContextCompat.getColor(this, R.color.color999))
                )
                .setTitleTextInfo(
                    TextInfo().setFontColor(ContextCompat.getColor(this, R.color.color666))
                        .setFontSize(14).setBold(false)
                )
            // The cancel button and the back press both clear the field, so the guard in
            // showPayDialog lets the menu reopen.
            bottomMenu!!.setCancelButton { baseDialog, v ->
                if (bottomMenu != null) {
                    bottomMenu!!.dismiss()
                    bottomMenu = null
                }
                false
            }
            bottomMenu!!.setOnBackPressedListener {
                if (bottomMenu != null) {
                    bottomMenu!!.dismiss()
                    bottomMenu = null
                }
                false
            }
            // The menu cannot be closed by touching outside it; only the cancel button, the back
            // press or a menu choice close it.
            bottomMenu!!.isCancelable = false
            bottomMenu!!.show()
        }
    }

    fun loadRechargeBalance(choseMoney: String, pay_mode: String) {
        // Only Alipay with openThirdPay "3" or "5" goes to aliPayProgram with the applet_mode
        // channel and the stored city tag. Every other case, including the default "0", asks the
        // server for an order.
        if ((openThirdPay == "5" || openThirdPay == "3") && pay_mode == "alipay_mode") {
            val map: MutableMap<String, String> = HashMap()
            map["amount"] = choseMoney
            map["active"] = "active"
            map["pay_channel"] = "applet_mode"
            aliPayProgram(
                "https://consumer.v3.driver-app.example/mine/rechargeBalance",
                map,
                MMKVUtils.decodeString("city_tag").toString()
            )
        } else {
            rxLifeScope.launch({
                // The server returns the order as a raw string: an Alipay order string, or a JSON
                // object for WeChat.
                val result = RxHttp.postForm("mine/rechargeBalance")
                    .add("amount", choseMoney)
                    .add("active", "active")
                    .add("pay_channel", pay_mode)
                    .toParser(object : ResponseParser<String>() {})
                    .await()
                // Dismissed before the payment SDK takes over, so the wait dialog does not stay
                // over the payment screen.
                WaitDialog.dismiss()
                if (pay_mode == "alipay_mode") {
                    aliPay(result)
                } else {
                    wxPay(result)
                }
            }, {
                WaitDialog.dismiss()
                it.show()
            })
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_notice_details
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    fun aliPay(parameter: String?) {
        //1.创建 AliPay 支付
        val alipay = AliPay()
        //2.创建 AlipayInfoImpli 传入订单字符串
        val alipayInfoImpli = AlipayInfoImpli()
        // The server's order string is passed through unchanged; the SDK reports its outcome only
        // through the callback below.
        alipayInfoImpli.orderInfo = parameter
        //3.支付
        EasyPay.pay(alipay, this, alipayInfoImpli, object : IPayCallback {
            // The three callback outcomes only show a toast; nothing reloads the page or updates
            // any balance here.
            override fun success() {
                ToastUtils.show("支付成功")
            }

            override fun failed(code: Int, msg: String?) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    fun wxPay(parameter: String?) {
        // Parses the server JSON into DataWxInfo; its field names differ from the SDK's, so each
        // one is copied across by hand.
        val data: DataWxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        val wxPay: IPayStrategy = WXPay.getInstance()
        //2.创建 WXPayInfoImpli 传入响应值
        val wxPayInfoImpli = WXPayInfoImpli()
        wxPayInfoImpli.timestamp = data.timestamp
        wxPayInfoImpli.sign = data.paySign
        wxPayInfoImpli.prepayId = data.prepayid
        wxPayInfoImpli.partnerid = data.partnerid
        wxPayInfoImpli.appid = data.appid
        wxPayInfoImpli.nonceStr = data.noncestr
        // Backticks are needed because package is a Kotlin keyword; the SDK stores this value as
        // packageValue.
        wxPayInfoImpli.packageValue = data.`package`
        //3.支付
        EasyPay.pay(wxPay, this, wxPayInfoImpli, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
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
