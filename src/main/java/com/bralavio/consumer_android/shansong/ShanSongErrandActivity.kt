/*
 * Lets a user book an errand delivery between a pickup and a drop-off point, price it, pay for it
 * and then finish the order. Addresses and coordinates come from the launching intent and can be
 * replaced by AddresseeActivity results; each change redraws the two map markers and prices the
 * order again. Goods type, weight, tip, insurance value and remarks are collected in bottom
 * dialogs and kept in on-screen text views and fields, and queryDeliverFee reads them all back
 * into one orderCalculate request that stores the returned order number in deliveryNo. Paying
 * repeats that calculation, reads the third-party-pay switch into openThirdPay, and shanSongPay
 * branches on that switch and the server's pay_mode. isThirdPayChannel marks payments finished
 * outside the app, so onResume checks the order when the user returns.
 */
package com.bralavio.consumer_android.shansong

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonParser
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.run_errand.aty.AddresseeActivity
import com.bralavio.consumer_android.shansong.adater.ShanSongGoodsWeightAdapter
import com.bralavio.consumer_android.shansong.json.DataOrderCalculate
import com.bralavio.consumer_android.shansong.json.DataShanSongGoodsInfo
import com.bralavio.consumer_android.shansong.json.ShanSongGoodsData
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.timedialog.NewMainTimeDialogFragment as TimeDialogFragment
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Screen state lives in the private fields below and in the text of several views
 * (ss_choose_order_info, ss_order_tip, ss_order_offer, ss_remarks, ss_subscribe_time). The price
 * and pay requests read that text back when they are sent instead of caching it.
 */
class ShanSongErrandActivity : BaseActivity() {

    /**
     * Assigned in onCreate from the MapView. drawStartAndEndMarker dereferences it with !!, so it
     * may only run after onCreate has set it.
     */
    private var tencentMap: TencentMap? = null
    /**
     * Pickup and drop-off details come from the launching extras and are later replaced by
     * AddresseeActivity results. They are sent as they are in every orderCalculate request and
     * shown on screen joined by a space.
     */
    private var startUserAddress: String? = null
    private var startUserDoor: String? = null
    private var startUserName: String? = null
    private var startUserPhone: String? = null
    private var endUserAddress: String? = null
    private var endUserDoor: String? = null
    private var endUserName: String? = null
    private var endUserPhone: String? = null
    /**
     * Each coordinate is 0.0 when it is missing from the extras or the result intent. The start
     * pair and end pair feed both the map markers and the from/to longitude and latitude request
     * fields.
     */
    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0
    /**
     * Sent as the weight field. It starts at "1" to match the "1公斤" label the goods dialog shows
     * first. This class only reads it and never assigns it.
     */
    var ddGoodsWeight = "1"
    /**
     * Order number from the latest orderCalculate response. Each recalculation overwrites it, and
     * the pay calls, addAfterQuery and the onResume check all use it.
     */
    var deliveryNo: String? = null
    /**
     * Sent as appointmentDate. No method in this class assigns it beyond the empty default.
     */
    var serviceTime = ""

    /**
     * Holds the shansong_code of the goods type confirmed in the goods dialog; it is sent as
     * goodType.
     */
    private var cargoType = ""
    /**
     * Becomes "wexinpay_mode" or "alipay_mode" once a radio is checked in the pay dialog, and a
     * null value blocks the pay button. Because it is a field, a choice made in an earlier opening
     * of the dialog still applies.
     */
    private var payChannel: String? = null

    /**
     * True while a payment has been handed to an outside app or plugin. onResume consumes it to
     * check the order after the user comes back.
     */
    private var isThirdPayChannel = false
    /**
     * Copy of open_third_pay from the last switch query; shanSongPay branches on "0", "1", "2" and
     * "3". The default "0" stays in effect if that query has never succeeded.
     */
    private var openThirdPay = "0"

    override fun getLayout(): Int {
        return R.layout.activity_shan_song_errand
    }

    /**
     * Fills the four address and contact labels from the extras, then loads goods types, which
     * opens the goods dialog right away. Without extras nothing is filled and only the click
     * handlers are set.
     */
    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "跑腿"
        val extras: Bundle? = intent.extras
        if (extras != null) {
            startUserAddress = extras.getString("startUserAddress")
            startUserDoor = extras.getString("startUserDoor")
            startUserName = extras.getString("startUserName")
            startUserPhone = extras.getString("startUserPhone")
            endUserAddress = extras.getString("endUserAddress")
            endUserDoor = extras.getString("endUserDoor")
            endUserName = extras.getString("endUserName")
            endUserPhone = extras.getString("endUserPhone")
            serviceStartLat = extras.getDouble("serviceStartLat")
            serviceStartLng = extras.getDouble("serviceStartLng")
            serviceEndLat = extras.getDouble("serviceEndLat")
            serviceEndLng = extras.getDouble("serviceEndLng")
            findViewById<TextView>(R.id.ss_errand_start_address).text =
                "$startUserAddress $startUserDoor"
            findViewById<TextView>(R.id.ss_errand_start_user_info).text =
                "$startUserName $startUserPhone"
            findViewById<TextView>(R.id.ss_errand_end_address).text =
                "$endUserAddress $endUserDoor"
            findViewById<TextView>(R.id.ss_errand_end_user_info).text =
                "$endUserName $endUserPhone"
            getGoodsType()
        }
        initClick()
    }

    /**
     * Both the address and contact views open AddresseeActivity with the current coordinates.
     * Request code 1996 with type "0" edits the pickup and 1997 with type "1" edits the drop-off,
     * and onActivityResult matches the same codes.
     */
    private fun initClick() {
        findViewById<TextView>(R.id.ss_errand_start_address).setOnClickListener {
            val args = Bundle()
            args.putString("type", "0")
            args.putDouble("lat", serviceStartLat)
            args.putDouble("lng", serviceStartLng)
            startActivityForResult(AddresseeActivity::class.java, 1996, args)
        }

        findViewById<TextView>(R.id.ss_errand_start_user_info).setOnClickListener {
            val args = Bundle()
            args.putString("type", "0")
            args.putDouble("lat", serviceStartLat)
            args.putDouble("lng", serviceStartLng)
            startActivityForResult(AddresseeActivity::class.java, 1996, args)
        }

        findViewById<TextView>(R.id.ss_errand_end_address).setOnClickListener {
            val args = Bundle()
            args.putString("type", "1")
            args.putDouble("lat", serviceEndLat)
            args.putDouble("lng", serviceEndLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, args)
        }
        findViewById<TextView>(R.id.ss_errand_end_user_info)?.setOnClickListener {
            val args = Bundle()
            args.putString("type", "1")
            args.putDouble("lat", serviceEndLat)
            args.putDouble("lng", serviceEndLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, args)
        }

        findViewById<TextView>(R.id.ss_remarks).setOnClickListener {
            showGoodsRemarksDialog()
        }

        findViewById<TextView>(R.id.ss_order_xf_txt).setOnClickListener {
            showAddMoneyDialog()
        }

        // Fetching the goods types again reopens the goods dialog, so the user can change the type
        // or weight.
        findViewById<TextView>(R.id.ss_choose_order_info).setOnClickListener {
            showProgress()
            getGoodsType()
        }

        findViewById<TextView>(R.id.ss_order_offer_txt).setOnClickListener {
            showParcelInsuranceDialog()
        }

        // Fast repeat taps are dropped. The goods summary text is the only gate: it stays empty
        // until a type has been confirmed in the goods dialog.
        findViewById<TextView>(R.id.ss_errand_sub).setOnClickListener {
            if (ToolsUtils.isFastClick()){
                return@setOnClickListener
            }

            if (ToolsUtils.isNullString(findViewById<TextView>(R.id.ss_choose_order_info).text.toString())) {
                ToastUtils.showShort("请选择物品类型")
            }else{
                showPayDialog()
            }
        }

        findViewById<TextView>(R.id.ss_choose_subscribe_time).setOnClickListener {
            if (ToolsUtils.isFastClick()){
                return@setOnClickListener
            }

            // TimeDialogFragment is the alias of NewMainTimeDialogFragment. Its result goes to the
            // listener object built with this activity.
            val dialog = TimeDialogFragment(125)
            dialog.show(supportFragmentManager, "")
            dialog.initListen(ShanSongErrandActivityInitClickClosure10x1(this))
        }
    }

    /**
     * On success it hides the progress indicator and opens the goods dialog with the parsed list;
     * on failure it hides the indicator and shows the error. initData calls it without a prior
     * showProgress, while the summary click shows progress first.
     */
    private fun getGoodsType() {
        rxLifeScope.launch(
            {
                val data = RxHttp.postForm("shansong/goodsType")
                    .toParser(ShanSongErrandActivityGetGoodsTypeInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                disProgress()
                showGoodsInfoDialog(data)
            },
            {
                disProgress()
                it.show()
            }
        )
    }

    /**
     * Every change of address, goods, tip or insurance calls this. It returns early when the
     * summary text is empty, so no request is sent before a goods type is confirmed.
     */
    fun queryDeliverFee() {
        if (ToolsUtils.isNullString(findViewById<TextView>(R.id.ss_choose_order_info).text.toString())){
            ToastUtils.showShort("请选择物品类型")
            return
        }

        showProgress()
        rxLifeScope.launch(
            {
                // appointType is 0 only when the time label reads exactly "立即取件", otherwise 1. The
                // tip and insurance fields send an empty string when their labels are empty.
                val createOrderData = RxHttp.postForm("shansong/orderCalculate")
                    .add("appointType", if ("立即取件" == findViewById<TextView>(R.id.ss_subscribe_time).text.toString()) 0 else 1)
                    .add("appointmentDate", serviceTime)
                    .add("deliveryType", "1")
                    .add("fromAddress", startUserAddress)
                    .add("fromAddressDetail", startUserDoor)
                    .add("fromSenderName", startUserName)
                    .add("fromMobile", startUserPhone)
                    .add("fromLongitude", serviceStartLng)
                    .add("fromLatitude", serviceStartLat)
                    .add("toAddress", endUserAddress)
                    .add("toAddressDetail", endUserDoor)
                    .add("toReceiverName", endUserName)
                    .add("toMobile", endUserPhone)
                    .add("toLongitude", serviceEndLng)
                    .add("toLatitude", serviceEndLat)
                    .add("goodType", cargoType)
                    .add("weight", ddGoodsWeight)
                    .add("remarks", findViewById<TextView>(R.id.ss_remarks).text.toString())
                    .add("additionFee", if (ToolsUtils.isNullString(findViewById<TextView>(R.id.ss_order_tip).text.toString())) "" else findViewById<TextView>(R.id.ss_order_tip).text.toString())
                    .add("insurance", if (!ToolsUtils.isNullString(findViewById<TextView>(R.id.ss_order_offer).text.toString()))findViewById<TextView>(R.id.ss_order_offer).text.toString() else "")
                    .toParser(ShanSongErrandActivityQueryDeliverFeeInvokeSuspendInlinedToResponseClosure1x1())
                    .await()

                disProgress()
                // Keeps the newest order number so the pay flow targets the order that matches the
                // displayed price. The fee label shows total_totalFeeAfterSave followed by 元, e.g.
                // 12.5 becomes "12.5元".
                this@ShanSongErrandActivity.deliveryNo = createOrderData.orderNumber
                findViewById<TextView>(R.id.ss_errand_all_money).text = "${createOrderData.total_totalFeeAfterSave}元"
                findViewById<TextView>(R.id.ss_distance).text = getFriendlyLength(createOrderData.totalDistance.toDouble())
            },
            {
                disProgress()
                it.show()
            }
        )
    }

    /**
     * Sends the same fields as queryDeliverFee just before payment, so deliveryNo matches the
     * current inputs. It has no goods-type guard because the submit button already checks that. On
     * success it goes on to checkShanSongPay instead of updating the labels.
     */
    private fun queryPaySureDeliverFee() {
        showProgress()
        rxLifeScope.launch(
            {
                val createOrderData = RxHttp.postForm("shansong/orderCalculate")
                    .add("appointType", if ("立即取件" == findViewById<TextView>(R.id.ss_subscribe_time).text.toString()) 0 else 1)
                    .add("deliveryType", "1")
                    .add("fromAddress", startUserAddress)
                    .add("fromAddressDetail", startUserDoor)
                    .add("fromSenderName", startUserName)
                    .add("fromMobile", startUserPhone)
                    .add("fromLongitude", serviceStartLng)
                    .add("fromLatitude", serviceStartLat)
                    .add("toAddress", endUserAddress)
                    .add("toAddressDetail", endUserDoor)
                    .add("toReceiverName", endUserName)
                    .add("toMobile", endUserPhone)
                    .add("toLongitude", serviceEndLng)
                    .add("toLatitude", serviceEndLat)
                    .add("appointmentDate", serviceTime)
                    .add("goodType", cargoType)
                    .add("weight", ddGoodsWeight)
                    .add("remarks", findViewById<TextView>(R.id.ss_remarks).text.toString())
                    .add("additionFee", if (ToolsUtils.isNullString(findViewById<TextView>(R.id.ss_order_tip).text.toString())) "" else findViewById<TextView>(R.id.ss_order_tip).text.toString())
                    .add("insurance", if (!ToolsUtils.isNullString(findViewById<TextView>(R.id.ss_order_offer).text.toString()))findViewById<TextView>(R.id.ss_order_offer).text.toString() else "")
                    .toParser(ShanSongErrandActivityQueryPaySureDeliverFeeInvokeSuspendInlinedToResponseClosure1x1())
                    .await()

                disProgress()
                this@ShanSongErrandActivity.deliveryNo = createOrderData.orderNumber
                checkShanSongPay()
            },
            {
                disProgress()
                it.show()
            }
        )
    }

    /**
     * adapter.position holds the selected index, with -1 meaning nothing is selected. Tapping an
     * item sets the index and redraws all items so the highlight moves.
     */
    private fun showGoodsInfoDialog(goodsInfoType: DataShanSongGoodsInfo) {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dd_errand_goods_infos) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    val type = goodsInfoType
                    val adapter = ShanSongGoodsWeightAdapter()
                    view.findViewById<RecyclerView>(R.id.goods_type_recycle).apply {
                        layoutManager = GridLayoutManager(this@ShanSongErrandActivity, 3)
                        setAdapter(adapter)
                    }
                    adapter.setList(type)
                    adapter.setOnItemClickListener { adapter1, view1, position ->
                        adapter.setPosition(position)
                        adapter.notifyDataSetChanged()
                    }
                    val goodsWeightNum = view.findViewById<TextView>(R.id.dd_goods_weight_num)
                    val goodsWeightSeek = view.findViewById<SeekBar>(R.id.dd_goods_weight_seek)

                    // The seek bar runs from 0 to 25. Its listener receives the weight label and
                    // this activity.
                    goodsWeightSeek.max = 25
                    goodsWeightNum.text = "1公斤"
                    goodsWeightSeek.setOnSeekBarChangeListener(ShanSongErrandActivityShowGoodsInfoDialogOnBindClosure1x1x2(goodsWeightNum, this@ShanSongErrandActivity))

                    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }
                    view.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        // Confirming needs a selection. It stores the item's shansong_code in
                        // cargoType and writes the name plus the weight label into the summary,
                        // e.g. type "A" with label "3公斤" gives "A 3公斤", then prices the order
                        // again.
                        if (adapter.position == -1) {
                            ToastUtils.showShort("请选择物品类型")
                        }else{
                            cargoType = (adapter.data[adapter.position] as ShanSongGoodsData).shansong_code
                            findViewById<TextView>(R.id.ss_choose_order_info).text = "${(adapter.data[adapter.position] as ShanSongGoodsData).name} ${goodsWeightNum.text}"
                            dialog?.dismiss()
                            queryDeliverFee()
                        }
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 小费弹框
     * */
    private fun showAddMoneyDialog(){
        // Tip dialog; an accepted tip is stored in the ss_order_tip view text, which the price
        // requests send as additionFee.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.uu_errand_add_money) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let {
                    val enterMoney = it.findViewById<EditText>(R.id.uu_add_tip_money) //输入的小费
                    it.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }

                    it.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        // The text is parsed as an Int for each bound check and must lie within
                        // 0..100. An accepted value, e.g. 20, becomes the ss_order_tip text and is
                        // sent as additionFee on the following price request.
                        if (ToolsUtils.isNullString(enterMoney.text.toString())
                            || Integer.parseInt(enterMoney.text.toString()) < 0 || Integer.parseInt(enterMoney.text.toString()) > 100) {
                            ToastUtils.showShort("小费金额介于1到100之间")
                        }else{
                            dialog?.dismiss()
                            findViewById<TextView>(R.id.ss_order_tip).text = enterMoney.text.toString()
                            queryDeliverFee()
                        }
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.transparent60))//设置蒙层颜色
            .setAlign(CustomDialog.ALIGN.BOTTOM).show() //弹框弹起到底部
    }

    /**
     * Pay dialog; the chosen channel is kept in payChannel, and confirming starts the chain
     * queryPaySureDeliverFee, then checkShanSongPay, then shanSongPay.
     */
    private fun showPayDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_pay) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    val groupPay = view.findViewById<RadioButton>(R.id.pay_group_rb)
                    val coinPay = view.findViewById<RadioButton>(R.id.pay_coin_rb)
                    val walletpay = view.findViewById<RadioButton>(R.id.order_pay_walletpay)

                    // The group, coin and wallet options are hidden, which leaves the WeChat and
                    // Alipay buttons. The wallet mapping below only takes effect if that button is
                    // visible.
                    groupPay.visibility = View.GONE
                    walletpay.visibility = View.GONE
                    coinPay.visibility = View.GONE

                    view.findViewById<RadioGroup>(R.id.order_pay_group_btn).setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.order_pay_wxpay -> {
                                payChannel = "wexinpay_mode"
                            }
                            R.id.order_pay_alipay -> {
                                payChannel = "alipay_mode"
                            }
                            R.id.order_pay_walletpay -> {
                                payChannel = "wallet_mode"
                            }
                        }
                    }

                    // Dismisses the dialog before pricing again, and queryPaySureDeliverFee then
                    // goes on to the pay switch query.
                    view.findViewById<Button>(R.id.order_pay_btn).setOnClickListener {
                        if (payChannel == null){
                            ToastUtils.show("请选择支付方式")
                        }else{
                            dialog?.dismiss()
                            queryPaySureDeliverFee()
                        }
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM).show()
    }

    /**
     * Asks the server whether third-party pay is on and records the answer in openThirdPay before
     * choosing a path. Only "1" together with WeChat goes through thirdPayWX, with the order
     * number, the channel and the stored city_tag. Every other answer, and a failed query,
     * continues with shanSongPay; after a failure openThirdPay keeps its earlier value.
     */
    private fun checkShanSongPay(){
        WaitDialog.show(this, "加载中...").setCancelable(false)
        rxLifeScope.launch(
            {
                val onDaDaPayData = RxHttp.postForm("system/islegworkopenthirdpay")
                    .setDomainTonormalIfAbsent()
                    .toParser(ShanSongErrandActivityCheckShanSongPayInvokeSuspendInlinedToResponseClosure1x1())
                    .await()
                openThirdPay = onDaDaPayData.open_third_pay

                WaitDialog.dismiss(this@ShanSongErrandActivity)

                if ("1" == onDaDaPayData.open_third_pay && "wexinpay_mode" == payChannel) {
                    // Set before the handoff so that onResume checks the order when the user
                    // returns.
                    isThirdPayChannel = true
                    val params: MutableMap<String, String> = HashMap()
                    params["issOrderNo"] = deliveryNo!!
                    params["pay_channel"] = "wexinpay_mode"
                    thirdPayWX("https://consumer.v3.example/shansong/shansongpay", params, MMKVUtils.decodeString("city_tag").toString())
                }else{
                    shanSongPay()
                }
            },
            {
                WaitDialog.dismiss(this@ShanSongErrandActivity)
                it.show()
                shanSongPay()
            }
        )
    }

    /**
     * Requests pay parameters for deliveryNo and the chosen channel, then dispatches on the
     * returned pay_mode and on openThirdPay.
     */
    private fun shanSongPay(){
        showProgress("支付中...")
        rxLifeScope.launch({
            val payData = RxHttp.postForm("shansong/shansongpay")
                .add("pay_channel", payChannel)
                .add("issOrderNo", deliveryNo)
                .toParser(ShanSongErrandActivityShanSongPayInvokeSuspendInlinedToResponseClosure1x1())
                .await()

            disProgress()
            // On the Alipay path isThirdPayChannel is set first and cleared only for switch "0" or
            // "3". In that case the result arrives through aliPay's callback instead of the
            // onResume check.
            if ("alipay_mode" == payData.pay_mode) {
                isThirdPayChannel = true
                val parameter = payData.parameter!!
                // For "2", parameter is JSON whose response object carries subCode and msgBody,
                // and msgBody is itself a JSON string. Only subCode "00000" yields a chnlUrl for
                // the cashier plugin. The plugin callback is ignored, so completion is picked up
                // in onResume.
                if ("2" == openThirdPay) {
                    val resJson = JSONObject(payData.parameter)
                    val response = resJson.getJSONObject("response")
                    val msgBody = response.getString("msgBody")
                    val parser = JsonParser()
                    val asJsonObject = parser.parse(msgBody).asJsonObject
                    if (TextUtils.equals("00000", response.getString("subCode"))) {
                        val chnlUrl = asJsonObject["chnlUrl"].asString
                        val request = TellevikPayRequest()
                        request.chnlUrl = chnlUrl
                        request.payChannel = TellevikPayChannel.ALIPAY
                        TellevikPayPlugin.sendPayRequest(this@ShanSongErrandActivity, request){ _, _, _ -> }
                    } else {
                        ToastUtils.show("支付失败")
                    }
                } else if ("0" == openThirdPay || "3" == openThirdPay) { //默认
                    isThirdPayChannel = false
                    aliPay(parameter)
                } else if ("1" == openThirdPay) {
                    val payJson = JSONObject(parameter)
                    thirdAliPay(payJson.getString("appPayRequest"))
                }
            } else if ("wexinpay_mode" == payData.pay_mode) { //微信
                // The WeChat path follows the Alipay one: "2" uses the cashier plugin with WXPAY,
                // and every other switch value goes to wxPay with isThirdPayChannel left
                // unchanged.
                if ("2" == openThirdPay) {
                    isThirdPayChannel = true
                    val resJson = JSONObject(payData.parameter)
                    val response = resJson.getJSONObject("response")
                    val msgBody = response.getString("msgBody")
                    val parser = JsonParser()
                    val asJsonObject = parser.parse(msgBody).asJsonObject
                    if (TextUtils.equals("00000", response.getString("subCode"))) {
                        val chnlUrl = asJsonObject["chnlUrl"].asString
                        val request = TellevikPayRequest()
                        request.chnlUrl = chnlUrl
                        request.payChannel = TellevikPayChannel.WXPAY
                        TellevikPayPlugin.sendPayRequest(this@ShanSongErrandActivity, request){ _, _, _ -> }
                    } else {
                        ToastUtils.show("支付失败")
                    }
                } else {
                    wxPay(payData.parameter)
                }
            } else {
                // Any other pay_mode counts as already paid, so the order goes straight to
                // addAfterQuery.
                ToastUtils.show("支付成功")
                addAfterQuery(deliveryNo)
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Copies the server's WeChat fields into the pay info (paySign to sign, prepayid to prepayId,
     * noncestr to nonceStr, package to packageValue). Only success calls addAfterQuery; failure
     * and cancel just show a toast.
     */
    private fun wxPay(parameter: String?){
        val wxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        val instance = WXPay.getInstance()
        val info = WXPayInfoImpli()
        info.timestamp = wxInfo.timestamp
        info.sign = wxInfo.paySign
        info.prepayId = wxInfo.prepayid
        info.partnerid = wxInfo.partnerid
        info.appid = wxInfo.appid
        info.nonceStr = wxInfo.noncestr
        info.packageValue = wxInfo.`package`
        EasyPay.pay(instance, this, info, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                addAfterQuery(deliveryNo)
            }

            override fun failed(code: Int, msg: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    /**
     * parameter is passed unchanged as the order info string. As in wxPay, only the success
     * callback calls addAfterQuery.
     */
    private fun aliPay(parameter: String){
        val alipay = AliPay()
        val info = AlipayInfoImpli()
        info.orderInfo = parameter
        EasyPay.pay(alipay, this, info, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                addAfterQuery(deliveryNo)
            }

            override fun failed(code: Int, msg: String) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    /**
     * Shows a wait dialog and runs the closure object with the order number as the success block.
     * The error block dismisses the dialog and shows the error.
     */
    fun addAfterQuery(deliveryNo: String?) {
        WaitDialog.show(this, "下单中...")
        rxLifeScope.launch(
            ShanSongErrandActivityAddAfterQueryClosure(deliveryNo, this),
            {
                WaitDialog.dismiss(this@ShanSongErrandActivity)
                it.show()
            }
        )
    }

    /**
     * Insurance dialog; the accepted goods value is written to ss_order_offer, whose text the
     * price requests send as insurance.
     */
    private fun showParcelInsuranceDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.uu_errand_parcel_insurance) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    val goodsRealMoney = view.findViewById<EditText>(R.id.goods_real_money)
                    val bjAgreement = view.findViewById<TextView>(R.id.uu_bj_agreement)
                    val baoJiaCheckBox = view.findViewById<CheckBox>(R.id.uu_agree_insurance_agreement)

                    // The agreement text opens H5Activity with the insurance agreement page path
                    // and title.
                    bjAgreement.setOnClickListener {
                        val args = Bundle()
                        args.putString("h5_url", "shansong/nsured")
                        args.putString("h5_title", "跑腿保价协议")
                        startActivity(H5Activity::class.java, args)
                    }

                    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }

                    // The checkbox and the agreement text change color together to show whether
                    // the user has agreed.
                    baoJiaCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            baoJiaCheckBox.setTextColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.color_uu_btn_bg))
                            bjAgreement.setTextColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.color_uu_btn_bg))
                        } else {
                            baoJiaCheckBox.setTextColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.color_uu_details_bg))
                            bjAgreement.setTextColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.color_uu_details_bg))
                        }
                    }

                    // Confirming needs the agreement checked first, then a non-empty value. The
                    // value becomes the ss_order_offer text, is sent as insurance, and the order
                    // is priced again.
                    view.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        if (!baoJiaCheckBox.isChecked) {
                            ToastUtils.showShort("请阅读并同意《保价协议》")
                        }else if(!ToolsUtils.isNullString(goodsRealMoney.text.toString())){
                            dialog?.dismiss()
                            findViewById<TextView>(R.id.ss_order_offer).text = goodsRealMoney.text.toString()
                            queryDeliverFee()
                        }else {
                            ToastUtils.showShort("请输入物品实际金额")
                        }
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * Remarks dialog; the text watcher receives the count label.
     */
    private fun showGoodsRemarksDialog(){
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.errand_remarks_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    val remarksEdit = view.findViewById<EditText>(R.id.remark)
                    val nowNums = view.findViewById<TextView>(R.id.now_nums)

                    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }

                    // Confirming copies the text into ss_remarks without pricing again, so the
                    // remarks reach the server on the next orderCalculate call.
                    view.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        dialog?.dismiss()
                        findViewById<TextView>(R.id.ss_remarks).text = remarksEdit.text.toString()
                    }

                    remarksEdit.addTextChangedListener(ShanSongErrandActivityShowGoodsRemarksDialogOnBindClosure1x1x3(nowNums))
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this@ShanSongErrandActivity, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * Gets the map after super.onCreate, turns off the zoom buttons, rotation and tilt, and draws
     * the markers from whatever coordinates the fields hold at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val errandMap = findViewById<MapView>(R.id.ss_errand_map)
        tencentMap = errandMap.map
        tencentMap?.let {
            it.uiSettings.isZoomControlsEnabled = false //是否显示缩放控件
            it.uiSettings.isRotateGesturesEnabled = false // 设置地图是否允许转动屏幕
            it.uiSettings.isTiltGesturesEnabled = false //设置是否允许倾斜
            drawStartAndEndMarker(
                serviceStartLat,
                serviceStartLng,
                serviceEndLat,
                serviceEndLng
            )
        }
    }

    /**
     * Clears every map overlay first, so repeated calls leave exactly one pickup marker and one
     * drop-off marker. Then it fits the camera to the bounds of both points with 50 dp padding on
     * each side.
     */
    private fun drawStartAndEndMarker(
        startUserLat: Double,
        startUserLng: Double,
        endUserLat: Double,
        endUserLng: Double
    ) {
        tencentMap!!.clear()
        val start = LatLng(startUserLat, startUserLng)
        val end = LatLng(endUserLat, endUserLng)

        tencentMap!!.addMarker(
            MarkerOptions().position(start).draggable(false)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.errand_qu
                        )
                    )
                )
        )
        tencentMap!!.addMarker(
            MarkerOptions().position(end).draggable(false)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.errand_shou
                        )
                    )
                )
        )
        val builder = LatLngBounds.builder()
        builder.include(start)
        builder.include(end)
        tencentMap!!.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(),
                ToolsUtils.dip2px(50f),
                ToolsUtils.dip2px(50f),
                ToolsUtils.dip2px(50f),
                ToolsUtils.dip2px(50f)
            )
        )
    }

    /**
     * Both the success and error handlers are closure objects; onResume passes the current
     * deliveryNo as the order id.
     */
    private fun checkOrderPay(orderId: String){
        rxLifeScope.launch(
            ShanSongErrandActivityCheckOrderPayClosure(orderId, this),
            ShanSongErrandActivityCheckOrderPayClosure2
        )
    }

    /**
     * The MapView needs onResume, onPause and onDestroy forwarded. After a payment that left the
     * app, it checks the order once and clears the flag; if deliveryNo is null the flag stays set.
     */
    override fun onResume() {
        super.onResume()
        val errandMap = findViewById<MapView>(R.id.ss_errand_map)
        errandMap.onResume()
        if (isThirdPayChannel){
            deliveryNo?.let {
                checkOrderPay(it)
                isThirdPayChannel = false
            }
        }
    }

    /**
     * Forwards destruction to the MapView so the map releases its resources along with the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val errandMap = findViewById<MapView>(R.id.ss_errand_map)
        errandMap.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        val errandMap = findViewById<MapView>(R.id.ss_errand_map)
        errandMap.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns early on null data. Result code -1 is Activity.RESULT_OK, and other codes are
     * ignored. Each branch stores the new side's coordinates and contact, redraws both markers and
     * prices the order again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (1996 == requestCode && -1 == resultCode) {
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            drawStartAndEndMarker(serviceStartLat,serviceStartLng,serviceEndLat,serviceEndLng)

            startUserAddress = data.getStringExtra("user_adress")
            startUserDoor = data.getStringExtra("user_door")
            startUserName = data.getStringExtra("user_name")
            startUserPhone = data.getStringExtra("user_phone")
            findViewById<TextView>(R.id.ss_errand_start_address).text = "$startUserAddress $startUserDoor"
            findViewById<TextView>(R.id.ss_errand_start_user_info).text = "$startUserName $startUserPhone"
            queryDeliverFee()
        }
        // Drop-off result; it mirrors the pickup branch, and the marker redraw only depends on the
        // coordinates already stored above.
        if (1997 == requestCode && -1 == resultCode) {
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)

            endUserAddress = data.getStringExtra("user_adress")
            endUserDoor = data.getStringExtra("user_door") //详细门牌号
            endUserName = data.getStringExtra("user_name")
            endUserPhone = data.getStringExtra("user_phone")
            drawStartAndEndMarker(serviceStartLat,serviceStartLng,serviceEndLat,serviceEndLng)
            findViewById<TextView>(R.id.ss_errand_end_address).text = "$endUserAddress $endUserDoor"
            findViewById<TextView>(R.id.ss_errand_end_user_info).text = "$endUserName $endUserPhone"
            queryDeliverFee()
        }
    }
}
