/*
 * Hosts an H5 page in a WebView and exposes this activity to the page's JavaScript as the object
 * "android", so the page can trigger WeChat sharing, closing and a balance recharge. initData
 * creates the WeChat API handle that every share method uses, and it builds the page address from
 * the intent extras. A recharge runs from h5PaySubmit to a bottom menu that picks Alipay or
 * WeChat, and then to loadRechargeBalance. That method either hands off to aliPayProgram or posts
 * to the recharge endpoint and passes the returned parameter string to aliPay or wxPay, whose
 * callbacks only show a toast.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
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

import java.io.ByteArrayOutputStream

import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class H5Activity : BaseWebActivity() {

    /**
     * WeChat API handle, created and registered in initData; the three share methods call sendReq
     * on it and assume it is already set.
     */
    private var api: IWXAPI? = null
    /**
     * The payment menu on screen, or null; every close path resets it to null, so showPayDialog
     * builds a new one next time, and while it is non-null repeat calls do nothing.
     */
    private var bottomMenu: BottomMenu? = null
    private var url: String? = null
    /**
     * When false, url is a route appended to the H5 base address; when true, it is loaded exactly
     * as given.
     */
    private var isLoadCompleteUrl = false
    /**
     * Read from the extras only for the annual-report title and used in the mini-program share
     * title.
     */
    private var report_yearNum = ""
    /**
     * Compared with "5" and "3" in loadRechargeBalance to send Alipay recharges through
     * aliPayProgram; with the default "0", every recharge uses the form request.
     */
    var openThirdPay = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            webBack()
        }
        val bundle = intent.extras
        // The same app id is used for creation and registration, and all share requests go through
        // this registered handle.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api!!.registerApp("YOUR_WECHAT_APP_ID")

        bundle?.let {
            val title = bundle.getString("h5_title")

            url = bundle.getString("h5_url")
            isLoadCompleteUrl = bundle.getBoolean("url_flag")


            // An empty or missing title falls back to the default heading, and the title checks
            // below compare against whatever text ends up displayed.
            if (ToolsUtils.isNullString(title)) {
                findViewById<AppCompatTextView>(R.id.aty_title).text = "活动详情"
            } else {
                findViewById<AppCompatTextView>(R.id.aty_title).text = title
            }
            // report_yearNum is read only for the annual-report page; toString() turns a missing
            // extra into the text "null".
            if ("年度报告" == findViewById<AppCompatTextView>(R.id.aty_title).text) {
                report_yearNum = bundle.getString("report_yearNum").toString()
            }
        }
        if ("年度报告" == findViewById<AppCompatTextView>(R.id.aty_title).text) {
            findViewById<ImageView>(R.id.back).visibility = View.GONE
        }


        if (url!!.contains("reportLoading")) {
            findViewById<AppCompatTextView>(R.id.aty_title).visibility = View.GONE
        }


        if ("用户协议" == findViewById<AppCompatTextView>(R.id.aty_title).text) {
            // The user agreement gets the stored city tag as a query: route "agreement" with tag
            // "sh" becomes "agreement?city_tag=sh", and the base address is then prepended below.
            url += "?city_tag=" + MMKVUtils.decodeString("city_tag")
        }

        Log.e("TAG", "url =   https://h5.v3.service.example/#/pages/" + url)
        // Relative routes go after the hash-router base address, while complete URLs pass straight
        // to initWebView.
        mAgentWeb = if (!isLoadCompleteUrl) initWebView(
            findViewById(R.id.base_web_linear),
            "https://h5.v3.service.example/#/pages/$url"
        ) else initWebView(
            findViewById(
                R.id.base_web_linear
            ), url
        )
        // Registers this activity under the name "android", so page scripts call
        // window.android.shareFriend() and the like; only methods annotated with
        // @JavascriptInterface are reachable.
        mAgentWeb!!.jsInterfaceHolder.addJavaObject("android", this)
    }

    override fun getLayout(): Int = R.layout.activity_h5

    override fun isUseFullScreenMode(): Boolean = true

    //    ----------------------------------------js调用开始----------------------------------------------
    @JavascriptInterface
    public fun h5PaySubmit() {
        // Opens the payment menu only when ToolsUtils.isFastClick() returns false.
        if (!ToolsUtils.isFastClick()) {
            showPayDialog()
        }
    }


    /**
     * 分享邀请页面给微信好友
     */
    @JavascriptInterface
    fun shareFriend() {
        shareWxPages(true)
    }

    /**
     * 分享邀请页面到朋友圈
     */
    @JavascriptInterface
    fun shareFriendCircle() {
        shareWxPages(false)
    }


    /**
     * 分享商务二维码页面给微信好友
     */
    @JavascriptInterface
    fun businessShareFriend() {
        busShareWxPages(true)
    }

    /**
     * 分享商务二维码页面到朋友圈
     */
    @JavascriptInterface
    fun businessShareFriendCircle() {
        busShareWxPages(false)
    }

    /**
     * h5调起关闭当前webview
     */
    @JavascriptInterface
    fun closeWebView() {
        finish()
    }

    /**
     * 分享年度报告小程序
     */
    @JavascriptInterface
    fun shareWeChart() {
        shareYearWxPages()
    }
//    ----------------------------------------js调用结束----------------------------------------------


    private fun shareWxPages(isFirend: Boolean) {
        // Builds a webpage share whose link carries the stored consumer code; isFirend true sends
        // it to a chat (WXSceneSession), and false posts it to the timeline.
        val webPage = WXWebpageObject()
        webPage.webpageUrl =
            "https://h5.v3.service.example/#/pages/activity/shareFaceSharing?consumer_code=${MMKVUtils.decodeString("consumer_code")}"
        val msg = WXMediaMessage(webPage)
        msg.title = "安途出行"
        msg.description = "邀请新人领现金"
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_share_awards)
        msg.thumbData = Util.bmpToByteArray(thumb, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene =
            if (!isFirend) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api!!.sendReq(req)
    }

    /**
     * 按大小压缩图片，maxSize 单位为kb
     */
    private fun bmpToByteArrayBySize(bmp: Bitmap, maxSize: Int, isWithAlpha: Boolean = false): ByteArray {

        // Recompresses at quality 100, 90, 80 and so on until the whole-KB size is at most
        // maxSize. For example, with maxSize 128, sizes of 200 KB, 150 KB and 120 KB return the
        // quality-80 bytes. Because size/1024 truncates, up to 132095 bytes still passes a limit
        // of 128.
        val output = ByteArrayOutputStream()
        val format =
            if (isWithAlpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        var quality = 100
        bmp.compress(format, quality, output) //第一次测试，看大小

        while (output.size() / 1024 > maxSize) {      //按kb比较，每次降低10的质量

            quality -= 10
            // If quality would reach 0, the loop exits and keeps the quality-10 output, even if
            // that output is still above maxSize.
            if (quality <= 0) {
                break
            }

            output.reset() //重置output，否则output.size()会一直增长
            bmp.compress(format, quality, output)
        }

        return output.toByteArray()
    }


    /**
     * 分享商务二维码页面
     */
    private fun busShareWxPages(isFirend: Boolean) {
        // Same flow as shareWxPages, but the link also carries the stored city and service tags.
        val webPage = WXWebpageObject()
        webPage.webpageUrl =
            "https://h5.v3.service.example/#/pages/business/passeQR?consumer_code=${MMKVUtils.decodeString("consumer_code")}&city_tag=${MMKVUtils.decodeString("city_tag")}&service_tag=${MMKVUtils.decodeString("service_tag")}"
        val msg = WXMediaMessage(webPage)
        msg.title = "安途出行"
        msg.description = "邀请新人领现金"
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_share_awards)
        msg.thumbData = Util.bmpToByteArray(thumb, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene =
            if (!isFirend) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api!!.sendReq(req)
    }

    /**
     * 分享微信小程序
     */
    private fun shareYearWxPages() {
        // Shares the index page of the release mini program as a chat card.
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "https://h5.v3.service.example/#/pages/"
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE //正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"     // 小程序原始id
        miniProgramObj.path = "/pages/index/index"            //小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        // The title includes report_yearNum, which stays empty unless the page was opened with the
        // annual-report title.
        msg.title = "安途出行|${report_yearNum}年度 使用报告"
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.year_img)
        // The thumbnail is JPEG-compressed, because isWithAlpha defaults to false, until it passes
        // the 128 KB whole-KB check.
        msg.thumbData = bmpToByteArrayBySize(thumb, 128)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api!!.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // Prefixes the type to the current time in milliseconds, for example "miniProgram"
        // followed by those digits; a null type yields just the digits.
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }


    private fun showPayDialog() {
        // While a menu is showing, this call does nothing, so repeated taps cannot stack dialogs.
        if (bottomMenu == null) {
            bottomMenu = BottomMenu.build()
                .setTitle("您需要支付1000元")
                .setMessage("请选择支付方式")
                .setCancelButton("取消")
                .setMenuList(listOf("支付宝", "微信"))
                .setCancelTextInfo(TextInfo().setBold(false).setFontSize(12))
                .setOnMenuItemClickListener { dialog, text, index ->
                    bottomMenu?.dismiss()
                    // Clearing the field lets the next h5PaySubmit build a fresh menu.
                    bottomMenu = null
                    when (index) {
                        // The index follows setMenuList: 0 is Alipay and 1 is WeChat.
                        0 -> {
                            rxLifeScope.launch({
                                loadRechargeBalance("1000", "alipay_mode")
                            }, {
                                ToastUtils.show(it.message)
                            })
                        }


                        1 -> {
                            // Only the WeChat path shows the wait dialog up front;
                            // loadRechargeBalance or the error handler here dismisses it.
                            WaitDialog.show(this@H5Activity, "加载中...")
                                .setCancelable(false)
                            rxLifeScope.launch({
                                loadRechargeBalance("1000", "wexinpay_mode")
                            }, {
                                WaitDialog.dismiss()
                                ToastUtils.show(it.message)
                            })
                        }
                    }
                    false
                }
                .setMessageTextInfo(
                    TextInfo().setBold(false).setFontSize(12).setFontColor(
                        ContextCompat.getColor(this@H5Activity, R.color.color999)
                    )
                )
                .setTitleTextInfo(
                    TextInfo().setFontColor(
                        ContextCompat.getColor(this@H5Activity, R.color.color666)
                    ).setFontSize(14).setBold(false)
                )
            // Cancel and back both dismiss the menu and null the field, which keeps bottomMenu
            // non-null only while a menu is on screen.
            bottomMenu!!.setCancelButton { baseDialog, v ->
                bottomMenu?.dismiss()
                bottomMenu = null
                false
            }
            bottomMenu!!.setOnBackPressedListener {
                bottomMenu?.dismiss()
                bottomMenu = null
                false
            }
            // Not cancelable, so the menu closes through the cancel button, the back handler or a
            // menu item.
            bottomMenu!!.setCancelable(false)

            bottomMenu!!.show()
        }
    }

    /**
     * 余额充值
     * @param choseMoney
     */
    fun loadRechargeBalance(choseMoney: String, pay_mode: String) {
        // For modes "5" or "3", Alipay recharges go to aliPayProgram with the full endpoint URL,
        // pay_channel "applet_mode" and the stored city tag, instead of the form request below.
        if (("5" == openThirdPay || "3" == openThirdPay) && "alipay_mode" == pay_mode) {
            val params: HashMap<String, String> = HashMap()
            params["active"] = "zhongqiu"
            params["amount"] = choseMoney
            params["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.service.example/mine/rechargeBalance", params,MMKVUtils.decodeString("city_tag").toString())
        } else {
            rxLifeScope.launch({
                val map = HashMap<String, String>()
                map["active"] = "zhongqiu"
                map["amount"] = choseMoney
                map["pay_channel"] = pay_mode

                // Posts the amount, pay_channel and the fixed active value to the relative path;
                // await suspends until DataOrderPaySuccess is parsed, or throws into the error
                // handler below.
                val data = RxHttp.postForm("/mine/rechargeBalance")
                    .addAll(map)
                    .toResponse<DataOrderPaySuccess>()
                    .await()
                // Closes any wait dialog before the payment SDK takes over the screen.
                WaitDialog.dismiss()

                // The same parameter field feeds both SDKs: an order string for Alipay and a JSON
                // object for WeChat.
                if ("alipay_mode" == pay_mode) {
                    aliPay(data.parameter.toString())
                } else if ("wexinpay_mode" == pay_mode) {
                    wxPay(data.parameter.toString())
                }
            }, {
                WaitDialog.dismiss()
                ToastUtils.show(it.message)
            })
        }
    }


    /**
     * 支付宝支付
     * @param parameter
     *
     */
    fun aliPay(parameter: String) {
        // EasyPay hands the order string to the Alipay SDK; each outcome only shows a toast, and
        // nothing reports back to the page.
        val pay = AliPay()
        val info = AlipayInfoImpli()
        info.orderInfo = parameter
        EasyPay.pay(pay, this, info, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                //这里是支付成功的回调

            }

            override fun failed(code: Int, msg: String?) {
                //这里是支付失败的回调
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                //这里是取消支付的回调
                ToastUtils.show("支付取消")
            }

        })

    }

    /**
     * 开始微信支付
     */
    fun wxPay(parameter: String) {
        // Parses the parameter JSON with gson and maps its field names to the SDK's: paySign to
        // sign, prepayid to prepayId, noncestr to nonceStr and package to packageValue.
        val order = gson.fromJson(parameter, DataWxInfo::class.java)

        val pay = WXPay.getInstance()
        val wxPayInfoImpli = WXPayInfoImpli()
        wxPayInfoImpli.timestamp = order.timestamp
        wxPayInfoImpli.sign = order.paySign
        wxPayInfoImpli.prepayId = order.prepayid
        wxPayInfoImpli.partnerid = order.partnerid
        wxPayInfoImpli.appid = order.appid
        wxPayInfoImpli.nonceStr = order.noncestr
        wxPayInfoImpli.packageValue = order.`package`

        // As in aliPay, each outcome callback only shows a toast.
        EasyPay.pay(pay, this, wxPayInfoImpli, object : IPayCallback {

            override fun success() {
                //这里是支付成功的回调
                ToastUtils.show("支付成功")
            }

            override fun failed(code: Int, msg: String?) {
                //这里是支付失败的回调
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                //这里是取消支付的回调
                ToastUtils.show("支付取消")
            }

        })
    }
}
