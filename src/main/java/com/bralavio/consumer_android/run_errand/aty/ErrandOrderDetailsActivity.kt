/*
 * Shows one errand order's details and keeps its status view in step with live order events.
 * initData wires the buttons, reads the intent extras to pick the first status layout, then
 * fetches the order from the server to fill the fields and build the fee-breakdown list that the
 * bottom dialog shows. Each change* method rewrites the same shared views, so the last one called
 * decides what is shown. The title text it sets is later read back by the back button and back key
 * to choose where to navigate. EventBus subscription starts in initData and ends in onDestroy;
 * socket events move the status forward while the screen is open.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.run_errand.adapter.ErrandMoneyDetailsAdapter
import com.bralavio.consumer_android.run_errand.bean.DataLegWorkOrderDetails
import com.bralavio.consumer_android.run_errand.bean.DataMoneyDetails
import com.bralavio.consumer_android.bean.errandbean.EventBusCancelBack
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.android.synthetic.main.activity_errand_order_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * desc: 跑腿订单详情活动
 */
class ErrandOrderDetailsActivity : BaseNoTitleActivity() {
    /**
     * Set from the "isOrderList" extra. When false, leaving a cancelled or unpaid order also
     * starts ErrandActivity; when true, it does not.
     */
    private var isOrderList = false
    private var orderType: String? = null
    private var orderCancelType: String? = null
    /**
     * Order code sent to the details request and passed on to ErrandCancelActivity. It comes from
     * the extra, or from MMKV when the extra is empty.
     */
    private var legworkOrderCode: String? = null
    private var errordOrderAtyType: String? = null
    /**
     * Filled by the details response or by a legworkDriverLink socket event, and read by the
     * driver call button.
     */
    private var driverPhone: String? = null
    /**
     * Stays null until the first details response. addDetailsDialog then reuses the same list for
     * later responses.
     */
    private var moneyDetails: ArrayList<DataMoneyDetails>? = null
    override fun isUseFullScreenMode() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        this.registerEvent(this)
        // Opens the pay screen with no extras. That button is only made visible by
        // changeOrderWaitPay.
        now_pay_btn.setOnClickListener { startActivity(ErrandOrderPayActivity::class.java, null) }
        order_code_copy.setOnClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the order number saved in MMKV under "billno", not the text shown in
            // order_code_value.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", MMKVUtils.decodeString(
                "billno")))
            ToastUtils.showShort("复制成功")
        }
        agreement_back.setOnClickListener {
            // Title text holds the current status. Example: title "订单已取消" with isOrderList false
            // closes ErrandOrderActivity and ErrandCancelActivity, starts ErrandActivity, then
            // finishes. Any other title just finishes.
            if (isOrderList) {
                if ("订单已取消" == agreement_title.text.toString() || "订单等待支付" == agreement_title.text.toString()) {
                    ActivityUtils.finishActivity(ErrandOrderActivity::class.java)
                    ActivityUtils.finishActivity(ErrandCancelActivity::class.java)
                    finish()
                } else {
                    finish()
                }
            } else {
                if ("订单已取消" == agreement_title.text.toString() || "订单等待支付" == agreement_title.text.toString()) {
                    ActivityUtils.finishActivity(ErrandOrderActivity::class.java)
                    ActivityUtils.finishActivity(ErrandCancelActivity::class.java)
                    startActivity(ErrandActivity::class.java, null)
                    finish()
                } else {
                    finish()
                }
            }
        }
        //跑腿计价规则
        order_details_details.setOnClickListener { showMoneyDetailsDialog() }
        call_kf.setOnClickListener {
            // Uses the service number cached in MMKV when present. Otherwise it launches a
            // coroutine with the two given blocks as body and error handler, and the dialog is not
            // shown on this tap.
            val servicePhone = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(servicePhone)) {
                rxLifeScope.launch(
                    ErrandOrderDetailsActivityInitDataClosure5x1(this),
                    ErrandOrderDetailsActivityInitDataClosure5x2(this))
            } else {
                showServicePhoneDialog(this@ErrandOrderDetailsActivity, servicePhone!!)
            }
        }
        // Uses whatever driverPhone holds when tapped, from the details response or the latest
        // driver-link event.
        call_details_driverBtn.setOnClickListener { showServicePhoneDialog(this, driverPhone!!) }
        baoxian_lipei.setOnClickListener { showServicePhoneDialog(this, "95511") }
        order_canceBtn.setOnClickListener {
            // Button label selects the action: "取消订单" asks for confirmation first, while any other
            // label (the change* methods set "再来一单") goes back to ErrandActivity to start a new
            // order.
            val trim = order_canceBtn.text.toString()
            if ("取消订单" == trim.trim()) {
                showOrderCancelNoDriverDialog()
            } else {
                ActivityUtils.finishActivity(ErrandOrderActivity::class.java)
                ActivityUtils.finishActivity(ErrandCancelActivity::class.java)
                startActivity(ErrandActivity::class.java, null)
                finish()
            }
        }
        // Without extras nothing below runs: no status layout is set and no details request is
        // made.
        val bundle = intent.extras
        if (null != bundle) {
            orderType = bundle.getString("order_type")
            isOrderList = bundle.getBoolean("isOrderList", false)
            orderCancelType = bundle.getString("order_cancel_type")
            errordOrderAtyType = bundle.getString("errord_order_aty_type")
            legworkOrderCode = bundle.getString("legwork_order_code")
            //未传入订单号时取本地保存的订单号
            if (ToolsUtils.isNullString(legworkOrderCode)) {
                legworkOrderCode = MMKVUtils.decodeString("legwork_order_code")
            }
            if (!ToolsUtils.isNullString(errordOrderAtyType)) {
                // Order of these three blocks matters, because each later change* call overwrites
                // the earlier one. Example: errord_order_aty_type "0" plus order_type "5" ends on
                // "订单等待支付". "7" and "13" both show the cancelled layout, and any unlisted
                // non-empty code shows the completed one.
                when (errordOrderAtyType) {
                    "0" -> changeOrderWaiting(bundle.getString("driver_send_time"))
                    "1" -> changeDriverGoing(bundle.getString("tmp_get_time"),
                        bundle.getString("tmp_send_time"))
                    "2" -> changeDriverSendOrder(bundle.getString("time"))
                    "7" -> changeCancelTxt()
                    "11" -> changeOrderComplete()
                    "12" -> changeCancelTxtYes()
                    "13" -> changeCancelTxt()
                    else -> changeOrderComplete()
                }
            }

            //0没有司机接单1.有司机接单后订单取消
            if (null != orderCancelType) {
                // Any non-null value other than "0" is treated as cancelled after a driver took
                // the order, which also shows the driver panel.
                if ("0" == orderCancelType) {
                    changeCancelTxt()
                } else {
                    changeCancelTxtYes()
                }
            }

            //订单状态5,是待支付
            if (null != orderType && "5" == orderType) {
                changeOrderWaitPay()
            }
            // Progress is closed in both the success path and the error path of
            // loadErrandOrderDetails.
            showProgress("获取订单详情...")
            loadErrandOrderDetails()
        }
    }

    /**
     * Bottom sheet listing the fee rows. It reads moneyDetails when opened, so opening it before
     * the details response arrives shows an empty list.
     */
    private fun showMoneyDetailsDialog() {
        CustomDialog.build(object :
            OnBindView<CustomDialog?>(R.layout.errand_money_details) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                v.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog?.dismiss() }
                v.findViewById<View>(R.id.dialog_okbtn).setOnClickListener {
                    val bundle = Bundle()
                    // Query string built from the app version, the PostMd5 hash, and the city_tag,
                    // token and leg_code_mode values stored in MMKV. H5Activity receives it as
                    // "h5_url".
                    bundle.putString("h5_url",
                        "modeInfo/legworkOrderModeInfo?app-version=" + ToolsUtils.getAppVersionName(
                            this@ErrandOrderDetailsActivity) + "&platform=android&port=consumer&hash-key=" + PostMd5.getInstance().md5 + "&city_tag=" + MMKVUtils.decodeString(
                            "city_tag") + "&token=" + MMKVUtils.decodeString(
                            "token") + "&legwork_mode_code=" + MMKVUtils.decodeString(
                            "leg_code_mode"))
                    bundle.putString("h5_title", "跑腿计价规则")
                    startActivity(H5Activity::class.java, bundle)
                }
                val moneyDetailsRecycle: RecyclerView = v.findViewById(R.id.money_details_recycle)
                moneyDetailsRecycle.layoutManager = LinearLayoutManager(this@ErrandOrderDetailsActivity)
                val errandMoneyDetailsAdapter = ErrandMoneyDetailsAdapter()
                moneyDetailsRecycle.adapter = errandMoneyDetailsAdapter
                // Null or empty list leaves the adapter without rows.
                moneyDetails?.let {
                    if (it.isNotEmpty()) {
                        errandMoneyDetailsAdapter.setList(it)
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this@ErrandOrderDetailsActivity,
            R.color.transparent60)).setAlign(CustomDialog.ALIGN.BOTTOM).show()
    }


    /**
     * 获取跑腿订单详情
     */
    private fun loadErrandOrderDetails() {
        rxLifeScope.launch({
            // Posts the order code as a form field and parses the body into
            // DataLegWorkOrderDetails. Failures go to the second block, which closes the progress
            // and calls show() on the error.
            RxHttp.postForm("legwork/legworkOrderDetails")
                .add("legwork_order_code", legworkOrderCode)
                .toResponse<DataLegWorkOrderDetails>()
                .await().let {
                    disProgress()
                    // Weight "1" is shown as "小于5公斤" (under 5 kg) and not as a number. real_price
                    // "0" drops the price. Example: category C, weight "3", real_price "10" gives
                    // "C 3公斤 10元".
                    if ("1" == it.weight) {
                        if ("0" == it.real_price) {
                            order_goods_info.text = it.category + " 小于5公斤"
                        } else {
                            order_goods_info.text = it.category + " 小于5公斤 " + it.real_price + "元"
                        }
                    } else {
                        if ("0" == it.real_price) {
                            order_goods_info.text = it.category + " " + it.weight + "公斤 "
                        } else {
                            order_goods_info.text = it.category + " " + it.weight + "公斤 " + it.real_price + "元"
                        }
                    }
                    errand_details_start_address.text = it.start_name
                    errand_details_start_user_info.text = it.send_consumer_name + " " + it.send_consumer_sex.alias + " " + it.send_consumer_phone
                    errand_details_end_address.text = it.end_name
                    errand_end_user_info.text = it.receive_consumer_name + " " + it.receive_consumer_sex.alias + " " + it.receive_consumer_phone
                    // Both order_goods_money and tui_money show amount. Their panels are shown or
                    // hidden by the change* methods.
                    order_goods_money.text = it.amount + "元"
                    order_code_value.text = it.billno
                    order_time_value.text = it.order_time.YmdHis
                    order_pay_type.text = it.pay_channel.alias
                    tui_money.text = it.amount + "元"
                    driver_name.text = it.driver_real_name
                    // Stored so the driver call button can dial it later.
                    driverPhone = it.driver_phone

                    // 设置取货码
                    if (!ToolsUtils.isNullString(it.pt_code)) {
                        pt_code.visibility = View.VISIBLE
                        // Code is wrapped in big, bold HTML. Legacy mode parses the surrounding
                        // text and tags into a styled Spanned.
                        pt_code.text = HtmlCompat.fromHtml("收货码 <big><strong>"+it.pt_code+"</strong></big> 确认货品收到后再出示给骑手",HtmlCompat.FROM_HTML_MODE_LEGACY)
                    } else {
                        pt_code.visibility = View.GONE
                    }

                    // Rebuilt on every response so the fee dialog always shows this order's
                    // values.
                    addDetailsDialog(it)
                }
        }, {
            disProgress()
            it.show()
        })
    }

    private fun addDetailsDialog(dataLegWorkOrderDetailsBean: DataLegWorkOrderDetails) {
        // Clearing before adding keeps a second response from doubling the rows.
        if (moneyDetails == null) {
            moneyDetails = ArrayList()
        } else {
            moneyDetails!!.clear()
        }
        moneyDetails?.apply {
            // Eight rows are always added in this fixed order, even when a value is zero or empty.
            add(DataMoneyDetails("实收价格",
                dataLegWorkOrderDetailsBean.finish_amount))
            add(DataMoneyDetails("起步价",
                dataLegWorkOrderDetailsBean.starting_price))
            add(DataMoneyDetails("公里附加费",
                dataLegWorkOrderDetailsBean.kilometre_money))
            add(DataMoneyDetails("重量附加费",
                dataLegWorkOrderDetailsBean.weight_money))
            add(DataMoneyDetails("恶劣天气附加费",
                dataLegWorkOrderDetailsBean.weather_price))
            add(DataMoneyDetails("赔付金额",
                dataLegWorkOrderDetailsBean.real_price))
            add(DataMoneyDetails("保价附加费",
                dataLegWorkOrderDetailsBean.safe_fee))
            add(DataMoneyDetails("小费",
                dataLegWorkOrderDetailsBean.bonus))
        }
    }

    /**
     * "15分" is fixed text, not a countdown. Unlike the other change* methods, this one leaves
     * order_canceBtn visibility unchanged.
     */
    private fun changeOrderWaitPay() {
        agreement_title.text = "订单等待支付"
        now_pay_btn.visibility = View.VISIBLE
        order_canceBtn.text = "取消订单"
        order_canceBtn.setBackgroundResource(R.drawable.shape_ededed_50)
        driver_rela.visibility = View.GONE
        tui_rela.visibility = View.GONE
        tv3.visibility = View.VISIBLE
        tv3.text = "请在"
        about_time.visibility = View.VISIBLE
        about_time.text = "15分"
        tv4.visibility = View.VISIBLE
        tv4.text = "内支付，超时自动取消"
    }

    /**
     * Relabels the action button as "再来一单", so tapping it returns to ErrandActivity.
     */
    private fun changeOrderComplete() {
        agreement_title.text = "订单已完成"
        now_pay_btn.visibility = View.GONE
        tv3.visibility = View.VISIBLE
        tv3.text = "感谢使用九州跑腿服务"
        tv4.visibility = View.GONE
        about_time.visibility = View.GONE
        order_canceBtn.visibility = View.VISIBLE
        order_canceBtn.text = "再来一单"
        order_canceBtn.setBackgroundResource(R.drawable.call_errand_50)
        driver_rela.visibility = View.GONE
        tui_rela.visibility = View.GONE
    }

    /**
     * Same as changeCancelTxt except that the driver panel stays visible. Used when a driver had
     * already taken the order.
     */
    private fun changeCancelTxtYes() {
        agreement_title.text = "订单已取消"
        tv3.visibility = View.VISIBLE
        now_pay_btn.visibility = View.GONE
        tv3.text = "订单已被取消"
        tv4.visibility = View.GONE
        about_time.visibility = View.GONE
        order_canceBtn.visibility = View.VISIBLE
        order_canceBtn.text = "再来一单"
        order_canceBtn.setBackgroundResource(R.drawable.call_errand_50)
        tui_rela.visibility = View.VISIBLE
        driver_rela.visibility = View.VISIBLE
    }

    /**
     * Sets the title that the back handlers look for, so leaving this state also closes the order
     * and cancel screens.
     */
    private fun changeCancelTxt() {
        agreement_title.text = "订单已取消"
        tv3.visibility = View.VISIBLE
        now_pay_btn.visibility = View.GONE
        tv3.text = "订单已被取消"
        tv4.visibility = View.GONE
        about_time.visibility = View.GONE
        order_canceBtn.visibility = View.VISIBLE
        order_canceBtn.text = "再来一单"
        order_canceBtn.setBackgroundResource(R.drawable.call_errand_50)
        tui_rela.visibility = View.VISIBLE
        driver_rela.visibility = View.GONE
    }

    /**
     * Hides the action button, so cancelling is no longer offered while the parcel is on its way.
     * The time argument fills the slot between "预计将于" and "送达".
     */
    private fun changeDriverSendOrder(time: String?) {
        agreement_title.text = "骑手正在送货"
        tv3.visibility = View.VISIBLE
        about_time.visibility = View.VISIBLE
        tv3.text = "骑手正在送件，预计将于"
        about_time.text = time
        tv4.visibility = View.VISIBLE
        tv4.text = "送达"
        order_canceBtn.visibility = View.GONE
        driver_rela.visibility = View.VISIBLE
        tui_rela.visibility = View.GONE
    }

    /**
     * Example: tmp_get_time "2公里" and tmp_send_time "10分钟" read as "骑手距离您2公里 预计" / "10分钟" / "到达".
     * A null argument is printed as "null" in tv3.
     */
    private fun changeDriverGoing(tmp_get_time: String?, tmp_send_time: String?) {
        agreement_title.text = "骑手正在取货"
        now_pay_btn.visibility = View.GONE
        tv3.visibility = View.VISIBLE
        tv3.text = "骑手距离您$tmp_get_time" + " 预计"
        about_time.visibility = View.VISIBLE
        about_time.text = tmp_send_time
        tv4.visibility = View.VISIBLE
        tv4.text = "到达"
        order_canceBtn.text = "取消订单"
        order_canceBtn.setBackgroundResource(R.drawable.shape_ededed_50)
        driver_rela.visibility = View.VISIBLE
        tui_rela.visibility = View.GONE
    }

    /**
     * Keeps the cancel label, so the action button opens the confirm dialog rather than a new
     * order.
     */
    private fun changeOrderWaiting(time: String?) {
        agreement_title.text = "等待骑手接单"
        now_pay_btn.visibility = View.GONE
        tv3.visibility = View.VISIBLE
        tv3.text = "正在为您寻找骑手，预计"
        about_time.visibility = View.VISIBLE
        about_time.text = time
        tv4.visibility = View.VISIBLE
        tv4.text = "送达"
        order_canceBtn.text = "取消订单"
        order_canceBtn.setBackgroundResource(R.drawable.shape_ededed_50)
        driver_rela.visibility = View.GONE
        tui_rela.visibility = View.GONE
    }


    /**
     * Runs on the main thread because it updates views. Each identification is acted on only when
     * header is "success", and any other identification is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        val data = dataEventSocketInfo.data
        if ("legworkDriverLink" == identification && "success" == header) {
            try {
                // getString throws JSONException on a missing key. driverPhone is assigned before
                // name and times, so a partial payload can update the phone but leave the view
                // unchanged.
                val jsonObject = JSONObject(data)
                driverPhone = jsonObject.getString("phone")
                driver_name.text = jsonObject.getString("name")
                changeDriverGoing(jsonObject.getString("tmp_get_time"),
                    jsonObject.getString("tmp_send_time"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if ("legworkReceive" == identification && "success" == header) {
            // Re-posts as an EventBusCancelBack tagged "legworkReceive" for subscribers of that
            // type.
            EventBus.getDefault().post(EventBusCancelBack("legworkReceive"))
        }
        if ("legworkOrderCancel" == identification && "success" == header) {
            changeCancelTxt()
        }
        if ("legworkOrderFinish" == identification && "success" == header) {
            changeOrderComplete()
        }
    }


    /**
     * Uses the default thread mode, so it runs on whichever thread posted. Only ws_mode
     * "order_to_orderDetails" acts, passing remarks as the delivery time.
     */
    @Subscribe
    fun orderToOrderDetails(cancelBack: EventBusCancelBack) {
        if ("order_to_orderDetails" == cancelBack.getWs_mode()) {
            changeDriverSendOrder(cancelBack.getRemarks())
        }
    }

    private fun showOrderCancelNoDriverDialog() {
        // Callback bound as the cancel-button listener opens ErrandCancelActivity with the current
        // order code. This screen itself is left open.
        showTwoBtnDialog("司机正在努力的赶来，再等一会儿吧", "继续等待", "确认取消")
            .setCancelButtonClickListener { dialog: MessageDialog?, v: View? ->
                val bundle = Bundle()
                bundle.putString("legwork_order_code", legworkOrderCode)
                startActivity(ErrandCancelActivity::class.java, bundle)
                false
            }.show()
    }


    /**
     * Same navigation rules as agreement_back. Returning true consumes the back key, so the
     * default finish does not also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOrderList) {
                if ("订单已取消" == agreement_title.text.toString() || "订单等待支付" == agreement_title.text.toString()) {
                    ActivityUtils.finishActivity(ErrandOrderActivity::class.java)
                    ActivityUtils.finishActivity(ErrandCancelActivity::class.java)
                    finish()
                } else {
                    finish()
                }
            } else {
                if ("订单已取消" == agreement_title.text.toString() || "订单等待支付" == agreement_title.text.toString()) {
                    ActivityUtils.finishActivity(ErrandOrderActivity::class.java)
                    ActivityUtils.finishActivity(ErrandCancelActivity::class.java)
                    startActivity(ErrandActivity::class.java, null)
                    finish()
                } else {
                    finish()
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayout(): Int {
        return R.layout.activity_errand_order_details
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEvent in initData, so a destroyed screen gets no more events.
        this.unRegisterEvent(this)
    }
}
