/*
 * Lists purchasable coupon cards in a paged, pull-to-refresh list and lets the user buy one
 * through Alipay, WeChat Pay or a quick-pay channel. Tapping a card fetches its detail into a
 * bottom popup and, in parallel, fetches which payment methods are enabled. The popup's pay button
 * opens a payment-method dialog. Its confirm button calls loadPayOrder, which either hands off to
 * a helper or posts card/buyCard and routes the server's pay_mode and parameter to the matching
 * payment call. The card code, name, price, chosen channel and enabled-method flags are activity
 * fields that earlier steps write and later steps read. Payment success in aliPay, wxPay and
 * onActivityResult, and any resume where the server reports the user already holds a card,
 * finishes this screen and opens BuyCardActivity.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainCardAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CardDetail
import com.bralavio.consumer_android.designated_driver.bean.CardResult
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.ListMainCard
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

import org.json.JSONObject

import rxhttp.toResponse
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

class MainCardActivity : ParentActivity() {
    private var mainCardAdapter: MainCardAdapter?= null
    var token: String ?= null
    /**
     * 1-based page index for card/cardLists. It is reset to 1 on refresh, incremented on
     * load-more, and rolled back when that load-more request fails.
     */
    private var noticePage = 1
    /**
     * Code of the card last tapped in the list, written by the item click handler and sent by the
     * detail and buy requests. The buy paths read it with `!!`, so they throw if it is still null.
     */
    private var card_code: String? = ""
    /**
     * Selects the payment route. In loadPayOrder, "1", "3" and "5" send WeChat through thirdPayWX.
     * In loadRechargeBalance, "3" and "5" send Alipay through aliPayProgram, and for server-built
     * Alipay orders "0", "1" and "5" each read parameter differently. It starts as "0".
     */
    var openThirdPay = "0"
    /**
     * Filled from the card detail response and shown in the pay dialog. price is also sent as
     * amount on the thirdPayWX route.
     */
    var name: String = ""
    var price: String = ""
    /**
     * Null until the user picks a method in the pay dialog, and the pay button refuses to continue
     * while it is null. Nothing resets it, so a later dialog keeps the previous choice.
     */
    private var payChannel: String ?= null
    /**
     * Enabled-method flags from system/is_weixnpay_alipay. They default to true, so every method
     * shows if the dialog opens before that response arrives.
     */
    private var wexinpay = true
    private var quickpay = true
    private var alipay = true
    /**
     * When this is "0", showPayDialog hides the quick-pay reduction label.
     */
    private var reduction_amount = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_card)
        token = MMKVUtils.decodeString("token")
        // initView only wires navigation. initData shows the progress indicator and starts the
        // first page load, which disProgress later hides.
        initView()
        initData()
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    /**
     * Fetches one card's detail and shows it in a bottom popup. The request sends the card_code
     * field, which the item click sets just before calling. The response's name and price are
     * saved for showPayDialog. The popup's pay button dismisses it and opens the payment dialog.
     * On failure the progress indicator is hidden and the error is shown.
     */
    @SuppressLint("RestrictedApi", "BinaryOperationInTimber")
    private fun loadCardDetail(cardCode: String?) {
        rxLifeScope.launch({
            val startRequest = RxHttp.postForm("card/cardDetail")
                .add("card_code", card_code)

            val detail = startRequest.toResponse<CardDetail>().await()
            disProgress()
            name = detail.name
            price = detail.price
            val itemView = layoutInflater.inflate(R.layout.dialog_card_detail, null)
            val window = PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            val card_detail_name = window.contentView.findViewById<TextView>(R.id.card_detail_name)
            val card_detail_close = window.contentView.findViewById<TextView>(R.id.card_detail_close)
            val card_detail_price = window.contentView.findViewById<TextView>(R.id.card_detail_price)
            val card_detail_time = window.contentView.findViewById<TextView>(R.id.card_detail_time)
            val card_detail_validity = window.contentView.findViewById<TextView>(R.id.card_detail_validity)
            val card_detail_remarks = window.contentView.findViewById<TextView>(R.id.card_detail_remarks)
            val card_detail_order_mode = window.contentView.findViewById<TextView>(R.id.card_detail_order_mode)
            val card_detail_type = window.contentView.findViewById<TextView>(R.id.card_detail_type)
            val card_detail_kilo_step_mode = window.contentView.findViewById<TextView>(R.id.card_detail_kilo_step_mode)
            val card_short_distance = window.contentView.findViewById<TextView>(R.id.card_short_distance)
            val card_detail_pay = window.contentView.findViewById<TextView>(R.id.card_detail_pay)

            card_detail_close.setOnClickListener {
                window.dismiss()
            }

            card_detail_name.text = detail.name
            card_detail_price.text = detail.price
            card_detail_time.text = detail.limit_num
            // expire is shown with a day-unit suffix appended.
            card_detail_validity.text = detail.expire + "天"
            // An empty or null remark hides the row. Its text is still set below, so only
            // visibility depends on this check.
            if (TextUtils.isEmpty(detail.remark)){
                card_detail_remarks.visibility = View.GONE
            }
            card_detail_remarks.text = HtmlCompat.fromHtml("其他说明: " + detail.remark, HtmlCompat.FROM_HTML_MODE_LEGACY)
            card_detail_order_mode.text = detail.order_modes
            // Any type other than "0", including null or unexpected values, gets the second label.
            // The two flags below follow the same rule: "0" maps to the first label and anything
            // else to the second.
            if (detail.type == "0"){
                card_detail_type.text = "免起步价"
            }else{
                card_detail_type.text = "免订单金额"
            }
            if (detail.kilo_step_mode == "0"){
                card_detail_kilo_step_mode.text = "否"
            }else{
                card_detail_kilo_step_mode.text = "是"
            }
            if (detail.short_distance == "0"){
                card_short_distance.text = "否"
            }else{
                card_short_distance.text = "是"
            }
            card_detail_pay.setOnClickListener {
                window.dismiss()
                showPayDialog()
            }
            // Dims the activity to 0.3 alpha while the popup is up. The dismiss listener restores
            // 1.0, so both the close and pay buttons undo the dimming.
            darkenBackgroud(0.3f)
            window.showAtLocation(findViewById<RelativeLayout>(R.id.main_parent), Gravity.BOTTOM, 0, 0)
            window.setOnDismissListener {
                darkenBackgroud(1f)
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Stores the enabled-method flags and the quick-pay reduction amount in fields that
     * showPayDialog reads later. It runs alongside the detail request on each card tap.
     */
    private fun loadIsOpenZfb() {
        rxLifeScope.launch({
            val startRequest = RxHttp.postForm("system/is_weixnpay_alipay").setDomainTonormalIfAbsent()
            val openPay = startRequest.toResponse<OrderPayIsOpen>().await()
            alipay = openPay.alipay
            wexinpay = openPay.wexinpay
            quickpay = openPay.quickpay
            reduction_amount = openPay.reduction_amount
        }, MainCardActivityLoadIsOpenZfbClosure2)
    }

    /**
     * The back icon finishes the screen. The top banner opens H5Activity with a relative page path
     * and a title under the keys h5_url and h5_title. The record link opens CardListActivity.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.main_card_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.card_top).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("h5_url", "couponCard/couponCard")
            bundle.putString("h5_title", "购买须知")
            startActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.card_jilu).setOnClickListener {
            startActivity(CardListActivity::class.java, null)
        }
    }

    /**
     * Attaches the adapter, loads page 1, and wires refresh and load-more to loadCardList through
     * noticePage. Each item click sets card_code first, then starts the detail request, the flag
     * request and a further launch.
     */
    private fun initData() {
        findViewById<RecyclerView>(R.id.my_card_recycle).layoutManager = LinearLayoutManager(this)
        mainCardAdapter = MainCardAdapter()
        findViewById<RecyclerView>(R.id.my_card_recycle).adapter = mainCardAdapter!!
        showProgress()
        loadCardList()
        findViewById<SmartRefreshLayout>(R.id.my_card_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                noticePage = 1
                loadCardList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                noticePage++
                loadCardList()
            }
        })
        mainCardAdapter?.let {
            it.setOnItemClickListener { adapter, view, position ->
                card_code = (it.data[position] as CardResult).card_code
                loadCardDetail(card_code)
                loadIsOpenZfb()
                rxLifeScope.launch(
                    MainCardActivityInitDataClosure2x1x1(this@MainCardActivity),
                    MainCardActivityInitDataClosure2x1x2(this@MainCardActivity)
                )
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.3f dims it and 1f restores it.
     */
    private fun darkenBackgroud(bgcolor: Float) {
        val lp = window.attributes
        lp.alpha = bgcolor
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds a bottom-aligned dialog that shows only the methods the flags enable, records the
     * user's pick in payChannel, and on confirm calls loadPayOrder before dismissing.
     */
    private fun showPayDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.card_detail_dialog_pay) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val card_name = v.findViewById<TextView>(R.id.card_name)
                    val card_price = v.findViewById<TextView>(R.id.card_price)
                    // check_box_item_balance is the rb_alipay button and check_box_item_ali is the
                    // rb_chat button. Their visibility follows the alipay and wexinpay flags
                    // respectively.
                    val check_box_item_balance = v.findViewById<RadioButton>(R.id.rb_alipay)
                    val check_box_item_ali = v.findViewById<RadioButton>(R.id.rb_chat)
                    val check_box_china_quick = v.findViewById<RadioButton>(R.id.rb_order)
                    val rl_china_quick = v.findViewById<RelativeLayout>(R.id.layout_rb_order)
                    val reduction_quick_payment = v.findViewById<TextView>(R.id.reduction_quick_payment)
                    val pay_rg = v.findViewById<RadioGroup>(R.id.pay_rg)
                    card_name.text = name
                    card_price.text = price
                    if (alipay) {
                        check_box_item_balance.visibility = View.VISIBLE
                    }else{
                        check_box_item_balance.visibility = View.GONE
                    }
                    if (wexinpay){
                        check_box_item_ali.visibility = View.VISIBLE
                    }else{
                        check_box_item_ali.visibility = View.GONE
                    }
                    if (quickpay){
                        rl_china_quick.visibility = View.VISIBLE
                        // The reduction label is hidden only when quick pay is shown and the
                        // amount is "0". Otherwise it keeps its layout default.
                        if ("0" == reduction_amount){
                            reduction_quick_payment.visibility = View.GONE
                        }
                    }else{
                        rl_china_quick.visibility = View.GONE
                    }
                    // Tapping quick pay clears the group's selection before checking itself, so an
                    // earlier Alipay or WeChat pick does not stay selected. clearCheck reports id
                    // -1, which matches no branch below, so the channel is set only here.
                    check_box_china_quick.setOnClickListener {
                        pay_rg.clearCheck()
                        check_box_china_quick.isChecked = true
                        payChannel = "china_quick_mode"
                    }
                    // Picking Alipay or WeChat in the group sets the channel and unchecks the
                    // quick-pay button, so only one method appears chosen.
                    pay_rg.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.rb_chat -> {
                                payChannel = "wexinpay_mode"
                                check_box_china_quick.isChecked = false
                            }
                            R.id.rb_alipay -> {
                                payChannel = "alipay_mode"
                                check_box_china_quick.isChecked = false
                            }
                            R.id.rb_order -> {
                                payChannel = "china_quick_mode"
                                check_box_china_quick.isChecked = false
                            }
                        }
                    }
                    val order_pay_btn = v.findViewById<TextView>(R.id.order_pay_btn)
                    order_pay_btn.setOnClickListener {
                        if (payChannel == null){
                            ToastUtils.showShort("请选择支付方式")
                        }else{
                            loadPayOrder()
                            dialog!!.dismiss()
                        }
                    }
                    val ll_dialog_pay_cancel: TextView = v.findViewById(R.id.ll_dialog_pay_cancel)
                    ll_dialog_pay_cancel.setOnClickListener {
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
     * Routes by payChannel. Alipay always goes to loadRechargeBalance. WeChat goes to thirdPayWX
     * with amount, card_code and channel when openThirdPay is "1", "3" or "5", and to
     * loadRechargeBalance otherwise. Any other channel is treated as china_quick_mode. Example:
     * WeChat with openThirdPay "0" calls loadRechargeBalance("wexinpay_mode").
     */
    private fun loadPayOrder() {
        WaitDialog.show(this, "加载中...").setCancelable(true)
        if ("alipay_mode" == this.payChannel) {
            loadRechargeBalance("alipay_mode")
        } else if ("wexinpay_mode" == this.payChannel){
            WaitDialog.show(this, "加载中...").setCancelable(false)
            if ("1" == openThirdPay || "3" == openThirdPay || "5" == openThirdPay){
                val mutableMapOf = mutableMapOf<String,String>()
                mutableMapOf["amount"] = price
                mutableMapOf["card_code"] = card_code!!
                mutableMapOf["pay_channel"] = "wexinpay_mode"
                val domainUrl = "https://consumer.service.example/card/buyCard" //直接在activity内部加自己的接口地址
                // The stored city_tag goes through a string template, so a null value arrives as
                // the text "null".
                thirdPayWX(domainUrl, mutableMapOf, "${MMKVUtils.decodeString("city_tag")}")
            }else{
                loadRechargeBalance("wexinpay_mode")
            }
        }else{
            loadRechargeBalance("china_quick_mode")
        }
    }

    /**
     * Runs on every resume, including right after onCreate. If card/getUserCard reports has as
     * anything other than "0", the user already holds a card, so BuyCardActivity opens and this
     * screen finishes. Only users without a card stay here.
     */
    override fun onResume() {
        super.onResume()
        rxLifeScope.launch({
            val startRequest = RxHttp.postForm("card/getUserCard")
            val cardData = startRequest.toResponse<DataCard>().await()
            disProgress()
            if ("0" == cardData.has){
                //用户没有优免卡，继续购买
            }else{
                //用户已有优免卡，跳转到我的卡包
                startActivity(BuyCardActivity::class.java, null)
                finish()
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Alipay with openThirdPay "3" or "5" goes to aliPayProgram with pay_channel applet_mode.
     * Every other case posts card/buyCard and dispatches on the pay_mode the server returns, not
     * on the mode that was requested.
     */
    private fun loadRechargeBalance(pay_mode: String) {
        if (("5" == openThirdPay || "3" == openThirdPay) && pay_mode == "alipay_mode"){
            val mutableMapOf = mutableMapOf<String,String>()
            mutableMapOf["card_code"] = card_code!!
            mutableMapOf["pay_channel"] = "applet_mode"
            val domainUrl = "https://consumer.service.example/card/buyCard" //直接在activity内部加自己的接口地址
            aliPayProgram(domainUrl, mutableMapOf, "${MMKVUtils.decodeString("city_tag")}")
        } else{
            rxLifeScope.launch({
                val startRequest = RxHttp.postForm("card/buyCard")
                    .add("card_code", card_code)
                    .add("pay_channel", pay_mode)
                val orderPaySuccess = startRequest.toResponse<DataOrderPaySuccess>().await()
                when(orderPaySuccess.pay_mode){
                    "alipay_mode" -> {
                        // The shape of parameter depends on openThirdPay. "1" is JSON carrying
                        // appPayRequest, "0" is the raw order string, and "5" is JSON carrying
                        // qr_code. For any other value no payment call is made.
                        val parameter = orderPaySuccess.parameter!!
                        if ("1" == openThirdPay){
                            val jsonObject = JSONObject(parameter)
                            thirdAliPay(jsonObject.getString("appPayRequest"))
                        }else if ("0" == openThirdPay){
                            aliPay(parameter)
                        } else if ("5" == openThirdPay){
                            val jsonObject = JSONObject(parameter)
                            aliPay5(jsonObject.getString("qr_code"))
                        }
                    }
                    "wexinpay_mode" -> {
                        wxPay(orderPaySuccess.parameter)
                    }
                    "china_quick_mode" -> {
                        quickPay(orderPaySuccess.parameter)
                    }
                }
                disProgress()
            }, {
                disProgress()
                it.show()
            })
        }

    }

    /**
     * Requests page noticePage with 50 items per page as a raw string and parses the envelope by
     * hand. Both the refresh and load-more indicators are finished whichever one started the
     * request.
     */
    private fun loadCardList() {
        rxLifeScope.launch({
            val startRequest = RxHttp.postForm("card/cardLists")
                .add("page", noticePage)
                .add("limit", 50)
            val bodyString = startRequest.toStr().await()
            findViewById<SmartRefreshLayout>(R.id.my_card_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.my_card_refresh).finishLoadMore()
            disProgress()
            try {
                val json = JSONObject(bodyString)
                val code = json.getString("code")
                // With code "200", data is parsed into ListMainCard. Page 1 replaces the adapter
                // contents and later pages append. An empty page leaves the adapter unchanged.
                if ("200" == code) {
                    val data = json.getString("data")
                    val userResultList: ListMainCard = gson.fromJson(data, ListMainCard::class.java)
                    if (!userResultList.isNullOrEmpty() && userResultList.size > 0) {
                        findViewById<SmartRefreshLayout>(R.id.my_card_refresh).setEnableRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.my_card_refresh).setEnableLoadMore(true)
                        if (1 == noticePage) {
                            mainCardAdapter!!.setList(userResultList)
                        } else {
                            mainCardAdapter!!.addData(userResultList)
                        }
                    }
                }else{
                    // Any other code shows the server message and switches to the empty layout.
                    ToastUtils.show(json.getString("msg"))
                    findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.my_card_recycle).visibility = View.GONE
                }
                // count is read after both branches. If it is missing, getString throws and the
                // catch only prints, so visibility stays as set above. Page 1 with count "0" shows
                // the empty state. Every other case shows the list, so a later page never switches
                // to empty.
                val count = json.getString("count")
                if (noticePage == 1 && ("0" == count)){
                    ToastUtils.show(json.getString("msg"))
                    findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.my_card_recycle).visibility = View.GONE
                }else{
                    findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.my_card_recycle).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
            disProgress()
            it.show()
            // Example: a load-more from page 2 to page 3 fails, so noticePage drops back to 2 and
            // the next load-more asks for page 3 again. Page 1 is never decremented.
            if (noticePage > 1) noticePage--
            findViewById<SmartRefreshLayout>(R.id.my_card_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.my_card_refresh).finishLoadMore()
        })
    }

    fun showAddUserPop(){}

    /**
     * Passes the server's order string unchanged to Alipay through EasyPay. Success finishes the
     * screen and opens BuyCardActivity. Failure and cancel only show a toast.
     */
    private fun aliPay(parameter: String?) {
        val pay = AliPay()
        val alipayInfoImpli = AlipayInfoImpli()
        alipayInfoImpli.orderInfo = parameter
        EasyPay.pay(pay, this, alipayInfoImpli, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                finish()
                startActivity(BuyCardActivity::class.java, null)
            }

            override fun failed(errorCode: Int, message: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    /**
     * Only a result with request code 10 and RESULT_OK (-1) is handled, and null data is ignored.
     * pay_result is matched case-insensitively. A missing extra becomes the text "null", hits the
     * else branch and shows an empty toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (10 == requestCode && -1 == resultCode) {
            val payResult = "${data.extras?.getString("pay_result")}".let {
                when {
                    it.equals("success", true) -> {
                        finish()
                        startActivity(BuyCardActivity::class.java, null)
                        "支付成功"
                    }
                    it.equals("fail", true) -> {
                        "支付失败"
                    }
                    it.equals("cancel", true) -> {
                        "支付取消"
                    }
                    else -> {
                        ""
                    }
                }
            }
            ToastUtils.showShort(payResult)
        }
    }

    /**
     * Parses parameter into DataWxInfo and copies each field into WXPayInfoImpli: paySign maps to
     * sign, prepayid to prepayId and noncestr to nonceStr. package needs backticks because it is a
     * Kotlin keyword. The callbacks behave like aliPay's.
     */
    private fun wxPay(parameter: String?) {
        val impl = gson.fromJson<DataWxInfo>(parameter, DataWxInfo::class.java)
        val instance = WXPay.getInstance()
        val payInfo = WXPayInfoImpli()
        payInfo.timestamp = impl.timestamp
        payInfo.sign = impl.paySign
        payInfo.prepayId = impl.prepayid
        payInfo.partnerid = impl.partnerid
        payInfo.appid = impl.appid
        payInfo.nonceStr = impl.noncestr
        payInfo.packageValue = impl.`package`
        EasyPay.pay(instance, this, payInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                finish()
                startActivity(BuyCardActivity::class.java, null)
            }

            override fun failed(errorCode: Int, message: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }
}
