/*
 * Runs an errand-delivery order screen that takes pickup and drop-off contacts and coordinates
 * from the launching intent, marks both points on a Tencent map, and lets the user set goods type
 * and weight, tip, insured value, remarks, a scheduled time and two service options. Most
 * price-affecting changes re-post the whole form to dada/queryDeliverFee, which returns the fee,
 * distance, origin_id and deliveryNo that the activity keeps in fields. Submitting opens a
 * pay-channel dialog, quotes again, asks system/islegworkopenthirdpay which pay route is open, and
 * then either hands off to an external cashier or calls dada/dadapay and launches the WeChat or
 * Alipay SDK. SDK success calls addAfterQuery with the stored deliveryNo, while cashier hand-offs
 * set isThirdPayChannel so that onResume checks the order status once the user comes back.
 */
package com.bralavio.consumer_android.dada

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.dada.adater.DaDaGoodsWeightAdapter
import com.bralavio.consumer_android.dada.json.DataDDAddOrder
import com.bralavio.consumer_android.dada.json.DataDDGoodsInfo
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.run_errand.aty.AddresseeActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.timedialog.NewMainTimeDialogFragment as TimeDialogFragment
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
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
import kotlinx.android.synthetic.main.activity_da_da_errand.*
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * The fields below are shared state: dialogs and activity results write them, and both fee queries
 * read them together with the text of the on-screen labels. Changing one input therefore means
 * writing its field or label and then calling queryDeliverFee.
 */
class DaDaErrandActivity : BaseActivity() {
    /**
     * Taken from the map view in onCreate and null until then; drawStartAndEndMarker unwraps it
     * with !!, so that method throws if it runs earlier.
     */
    private var orderGoingMap: TencentMap? = null
    /**
     * Holds the yes/no picker that showOrderService builds; each call replaces it with a new one.
     */
    private var pvOptions: OptionsPickerView<String>? = null

    /**
     * Pickup contact parts, filled from the intent extras and replaced by results for request code
     * 1996. If an extra is missing the value stays null, and the string templates then show the
     * word null in the labels.
     */
    private var startUserAddress: String? = null
    private var startUserDoor: String? = null
    private var startUserName: String? = null
    private var startUserPhone: String? = null
    /**
     * Drop-off contact parts, filled from the intent extras and replaced by results for request
     * code 1997.
     */
    private var endUserAddress: String? = null
    private var endUserDoor: String? = null
    private var endUserName: String? = null
    private var endUserPhone: String? = null

    // 经纬度相关字段
    private var serviceStartLat = 0.0
    /**
     * These start at 0.0, which is also what Bundle.getDouble returns for a missing key, so an
     * absent extra places that point at latitude 0, longitude 0.
     */
    private var serviceStartLng = 0.0
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0

    /**
     * Posted as cargo_weight by both fee queries; it starts at one, which matches the 1公斤 label
     * that the goods dialog shows when it opens.
     */
    var ddGoodsWeight = "1" //物品重量
    /**
     * origin_id from the latest fee query. dadaPay and the third-party WeChat route send it, and
     * onResume passes it to checkOrderPay.
     */
    private var originId: String? = null
    /**
     * deliveryNo from the latest fee query, which every successful payment path passes to
     * addAfterQuery.
     */
    var deliveryNo: String? = null
    /**
     * Posted as delay_publish_time in every fee query; it starts as an empty string.
     */
    var serviceTime = ""
    /**
     * dada_code of the goods type confirmed in the goods dialog; until then an empty string is
     * posted as cargo_type.
     */
    private var cargoType = ""//物品类型
    /**
     * Set by the pay dialog's radio listener. A null value blocks the pay button, and because the
     * field is never reset, reopening the dialog without a new choice reuses the previous channel.
     */
    private var payChannel: String? = null//支付方式
    /**
     * Set to true just before payment leaves the app through an external cashier, so that onResume
     * checks the order once; onResume clears it after that check.
     */
    private var isThirdPayChannel = false//是否第三方支付
    /**
     * Route value from system/islegworkopenthirdpay. dadaPay branches on 0, 1, 2 and 3, and if the
     * check request fails the field keeps its previous value, which is 0 at first.
     */
    private var openThirdPay: String = "0"

    /**
     * Layout whose views the synthetic dd_ properties imported from activity_da_da_errand refer
     * to.
     */
    override fun getLayout(): Int {
        return R.layout.activity_da_da_errand
    }

    /**
     * Copies the route from the intent extras into the fields and writes the four labels, then
     * starts the goods-type load and the first quote. Because getGoodsType opens the goods dialog
     * as soon as the list arrives, the screen opens with that picker. Without extras none of this
     * runs and only the click handlers are wired.
     */
    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "跑腿"
        val bundle = intent.extras
        if (bundle != null) {
            startUserAddress = bundle.getString("startUserAddress")
            startUserDoor = bundle.getString("startUserDoor")
            startUserName = bundle.getString("startUserName")
            startUserPhone = bundle.getString("startUserPhone")

            endUserAddress = bundle.getString("endUserAddress")
            endUserDoor = bundle.getString("endUserDoor")
            endUserName = bundle.getString("endUserName")
            endUserPhone = bundle.getString("endUserPhone")

            serviceStartLat = bundle.getDouble("serviceStartLat")
            serviceStartLng = bundle.getDouble("serviceStartLng")
            serviceEndLat = bundle.getDouble("serviceEndLat")
            serviceEndLng = bundle.getDouble("serviceEndLng")

            // Each label joins its two parts with a single space. The joined address labels, not
            // the raw fields, are what queryDeliverFee later posts as supplier_address and
            // receiver_address.
            dd_errand_start_address.text = "$startUserAddress $startUserDoor"
            dd_errand_start_user_info.text = "$startUserName $startUserPhone"
            dd_errand_end_address.text = ("$endUserAddress $endUserDoor")
            dd_errand_end_user_info.text = ("$endUserName $endUserPhone")
            getGoodsType()
            queryDeliverFee()
        }
        initClick()
    }

    /**
     * Wires every control. Goods, tip, insurance and service-option edits open a dialog or picker
     * whose confirm handler calls queryDeliverFee, while remarks only update their label and are
     * picked up by the next quote.
     */
    private fun initClick() {
        // Both pickup rows open AddresseeActivity with type 0, the current pickup point and
        // request code 1996; onActivityResult matches that code to update the pickup side.
        dd_errand_start_address.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "0")
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
           this.startActivityForResult(AddresseeActivity::class.java, 1996, bundle)
        }
        dd_errand_start_user_info.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "0")
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityForResult(AddresseeActivity::class.java, 1996, bundle)
        }

        // Both drop-off rows do the same with type 1, the drop-off point and request code 1997.
        dd_errand_end_address.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putDouble("lat", serviceEndLat)
            bundle.putDouble("lng", serviceEndLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, bundle)
        }
        dd_errand_end_user_info?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putDouble("lat", serviceEndLat)
            bundle.putDouble("lng", serviceEndLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, bundle)
        }

        dd_add_remarks.setOnClickListener {
            showGoodsRemarksDialog()
        }


        dd_order_xf_txt.setOnClickListener {
            showAddMoneyDialog()
        }

        // Reloads goods types on every tap. The progress indicator shown here is closed by
        // getGoodsType on both success and failure.
        dd_choose_order_info.setOnClickListener {
            showProgress()
            getGoodsType()
        }
        // Flag 1 makes the picker write the goods-code label and flag 2 the one-to-one label; each
        // label is later turned into a 1/0 form value.
        dd_is_need_goods_code_txt.setOnClickListener { showOrderService("1") }
        dd_is_need_one_to_one_txt.setOnClickListener { showOrderService("2") }

        dd_order_offer_txt.setOnClickListener {
            showParcelInsuranceDialog()
        }
        // isFastClick drops rapid repeat taps. Submitting needs non-empty text on the goods label,
        // which the goods dialog fills when a type is confirmed; only then does the pay dialog
        // open.
        dd_errand_sub.setOnClickListener {
            if (!ToolsUtils.isFastClick()) {
                if (ToolsUtils.isNullString(dd_choose_order_info.text.toString())) {
                    ToastUtils.showShort("请选择物品类型")
                } else {
                    showPayDialog()
                }
            }
        }

        dd_choose_subscribe_time.setOnClickListener {
            if (!ToolsUtils.isFastClick()) {
                // The chosen time comes back through the listener object built with this activity,
                // not through a return value.
                val timeDialogFragment = TimeDialogFragment(10)
                timeDialogFragment.show(supportFragmentManager, "")
                timeDialogFragment.initListen(DaDaErrandActivityInitClickClosure12x1(this))
            }
        }
    }

    /**
     * Posts to dada/goodsType, parses the result as DataDDGoodsInfo and opens the goods dialog
     * with it. disProgress runs on both paths so that it closes the indicator opened by the
     * goods-row click.
     */
    private fun getGoodsType() {
        rxLifeScope.launch({
            val data : DataDDGoodsInfo = RxHttp.postForm("dada/goodsType")
                .toParser(DaDaErrandActivityGetGoodsTypeInvokeSuspendInlinedToResponseClosure1x1()).await()
            disProgress()
            showGoodsInfoDialog(data)
        }, {
            disProgress()
            // Failures are shown through the imported show extension on the throwable, the same
            // pattern every request here uses.
            it.show()
        })
    }

    /**
     * 请求计算运费接口
     */
    fun queryDeliverFee() {
        // Each call builds a full quote from the current fields and labels, so the latest edit of
        // any input is included, and on success it overwrites originId and deliveryNo.
        showProgress()
        rxLifeScope.launch({

            // Optional values come from labels: an empty tip posts an empty string, an empty
            // insured value posts is_use_insurance 0 and cargo_price 0, and each service flag is 1
            // only when its label reads exactly 需要. For example, an insured label of 500 posts
            // is_use_insurance 1 and cargo_price 500.
            val data: DataDDAddOrder = RxHttp.postForm("dada/queryDeliverFee")
                .add("is_prepay", "0")
                .add("supplier_name", startUserName)
                .add("supplier_phone", startUserPhone)
                .add("supplier_address", dd_errand_start_address.text.toString())
                .add("supplier_lng", serviceStartLng)
                .add("supplier_lat", serviceStartLat)
                .add("receiver_name", endUserName)
                .add("receiver_phone", endUserPhone)
                .add("receiver_address", dd_errand_end_address.text.toString())
                .add("receiver_lng", serviceEndLng)
                .add("receiver_lat", serviceEndLat)
                .add("cargo_weight", ddGoodsWeight)//重量
                .add("info", dd_add_remarks.text.toString())//订单备注
                .add("tips", if (ToolsUtils.isNullString(dd_order_tip.text.toString())) "" else dd_order_tip.text.toString())//顾客感谢的小费
                .add("cargo_type", cargoType)//物品类型
                .add("cargo_num", "1")
                .add("is_use_insurance", if (!ToolsUtils.isNullString(dd_order_offer.text.toString())) 1 else 0)//是否使用保价
                .add("cargo_price", if (!ToolsUtils.isNullString(dd_order_offer.text.toString())) dd_order_offer.text.toString() else "0")//物品实际金额
                .add("delay_publish_time", serviceTime)//预约时间
                .add("is_finish_code_needed", if ("需要" == dd_is_need_goods_code.text.toString()) 1 else 0)//是否需要验货码
                .add("is_direct_delivery", if ("需要" == dd_is_need_one_to_one.text.toString()) 1 else 0)//是否需要一对一配送
                .toParser(DaDaErrandActivityQueryDeliverFeeInvokeSuspendInlinedToResponseClosure1x1())
                .await()

            disProgress()
            originId = data.origin_id
            deliveryNo = data.deliveryNo
            // The fee label gets a 元 suffix, and the distance is converted to Double before
            // getFriendlyLength formats it.
            dd_errand_all_money.text = ("${data.total_fee}元")
            dd_distance.text = (getFriendlyLength(data.distance.toDouble()))
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Posts the same form as queryDeliverFee right before payment, so origin_id and deliveryNo
     * match the final choices. It leaves the fee and distance labels unchanged and on success
     * moves on to checkDaDapay.
     */
    private fun queryPaySureDeliverFee() {
        showProgress()
        rxLifeScope.launch({

            val data: DataDDAddOrder = RxHttp.postForm("dada/queryDeliverFee")
                .add("is_prepay", "0")
                .add("supplier_name", startUserName)
                .add("supplier_phone", startUserPhone)
                .add("supplier_address", dd_errand_start_address.text.toString())
                .add("supplier_lng", serviceStartLng)
                .add("supplier_lat", serviceStartLat)
                .add("receiver_name", endUserName)
                .add("receiver_phone", endUserPhone)
                .add("receiver_address", dd_errand_end_address.text.toString())
                .add("receiver_lng", serviceEndLng)
                .add("receiver_lat", serviceEndLat)
                .add("cargo_weight", ddGoodsWeight)//重量
                .add("info", dd_add_remarks.text.toString())//订单备注
                .add("tips", if (ToolsUtils.isNullString(dd_order_tip.text.toString())) "" else dd_order_tip.text.toString())//顾客感谢的小费
                .add("cargo_type", cargoType)//物品类型
                .add("cargo_num", "1")
                .add("is_use_insurance", if (!ToolsUtils.isNullString(dd_order_offer.text.toString())) 1 else 0)//是否使用保价
                .add("cargo_price", if (!ToolsUtils.isNullString(dd_order_offer.text.toString())) dd_order_offer.text.toString() else "0")//物品实际金额
                .add("delay_publish_time", serviceTime)//预约时间
                .add("is_finish_code_needed", if ("需要" == dd_is_need_goods_code.text.toString()) 1 else 0)//是否需要验货码
                .add("is_direct_delivery", if ("需要" == dd_is_need_one_to_one.text.toString()) 1 else 0)//是否需要一对一配送
                .toParser(DaDaErrandActivityQueryPaySureDeliverFeeInvokeSuspendInlinedToResponseClosure1x1())
                .await()

            disProgress()
            originId = data.origin_id
            deliveryNo = data.deliveryNo
            checkDaDapay()
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * The picker's first index maps straight into items, so index 0 writes 需要 and index 1 writes
     * 不需要, and either choice re-quotes. A flag other than 1 or 2 shows the picker but changes
     * nothing.
     */
    private fun showOrderService(flag: String) {
        val items = java.util.ArrayList<String>()
        items.add("需要")
        items.add("不需要")
        pvOptions = OptionsPickerBuilder(
            this
        ) { option1: Int, _: Int, _: Int, _: View? ->
            if (flag == "1") {
                dd_is_need_goods_code.text = items[option1]
                queryDeliverFee()
            } else if (flag == "2") {
                dd_is_need_one_to_one.text = items[option1]
                queryDeliverFee()
            }
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .build()
        pvOptions!!.setPicker(items, null, null)
        pvOptions!!.show()
    }

    /**
     * 选择物品列表
     *
     * @param goodsInfoType 列表
     */
    @SuppressLint("SetTextI18n")
    private fun showGoodsInfoDialog(goodsInfoType: DataDDGoodsInfo) {
        // Bottom sheet with a three-column grid of goods types and a weight seek bar. Nothing is
        // stored until OK is pressed, and OK requires a selected item.
        CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.dd_errand_goods_infos) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return

                // A new adapter is made each time the dialog binds, so the selection does not
                // carry over. OK treats an adapter position of -1 as nothing chosen.
                val goodsAdapter = DaDaGoodsWeightAdapter()
                val recycleView: RecyclerView = v.findViewById(R.id.goods_type_recycle)
                recycleView.layoutManager = GridLayoutManager(this@DaDaErrandActivity, 3)
                recycleView.adapter = goodsAdapter
                goodsAdapter.setList(goodsInfoType)
                // A tap records the index, then the whole grid is redrawn so every item re-binds
                // against the new position.
                goodsAdapter.setOnItemClickListener { _, _, position ->
                    goodsAdapter.position = position
                    goodsAdapter.notifyDataSetChanged()
                }

                val dd_goods_weight_num = v.findViewById<TextView>(R.id.dd_goods_weight_num)
                val goodsWeightSeek = v.findViewById<SeekBar>(R.id.dd_goods_weight_seek)
                // The seek bar runs from 0 to 25. The label starts at 1公斤, and the listener
                // receives both the label and this activity.
                goodsWeightSeek.max = 25
                dd_goods_weight_num.text = "1公斤"
                goodsWeightSeek.setOnSeekBarChangeListener(
                    DaDaErrandActivityShowGoodsInfoDialogOnBindClosure1x1x2(
                        dd_goods_weight_num,
                        this@DaDaErrandActivity
                    )
                )

                val dialog_cancel = v.findViewById<TextView>(R.id.dialog_cancel)
                dialog_cancel.setOnClickListener { dialog?.dismiss() }

                val dialog_ok = v.findViewById<TextView>(R.id.dialog_okbtn)
                dialog_ok.setOnClickListener {
                    if (goodsAdapter.position == -1) {
                        ToastUtils.showShort("请选择物品类型")
                    } else {
                        // Stores the item's dada_code for cargo_type and writes the label as the
                        // item name, a space and the current weight text, then closes the dialog
                        // and re-quotes.
                        cargoType = goodsAdapter.data[goodsAdapter.position].dada_code
                        dd_choose_order_info.text =
                            goodsAdapter.data[goodsAdapter.position].name + " " + dd_goods_weight_num.text
                        dialog?.dismiss()
                        queryDeliverFee()
                    }
                }

            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 小费金额
     */
    @SuppressLint("SetTextI18n")
    private fun showAddMoneyDialog() {
        // Tip entry: OK rejects blank input and any value parsed as below 0 or above 100, so 0 and
        // 100 pass and 101 shows the toast. An accepted value is written to the tip label, which
        // the next quote posts as tips.
        CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.uu_errand_add_money) {
            @SuppressLint("SetTextI18n")
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val money: EditText = v.findViewById(R.id.uu_add_tip_money)

                val dialog_cancel = v.findViewById<TextView>(R.id.dialog_cancel)
                dialog_cancel.setOnClickListener { dialog?.dismiss() }

                val dialog_ok = v.findViewById<TextView>(R.id.dialog_okbtn)
                dialog_ok.setOnClickListener {
                    if (ToolsUtils.isNullString(money.text.toString()) || Integer.parseInt(money.text.toString()) < 0 || Integer.parseInt(
                            money.text.toString()
                        ) > 100
                    ) {
                        ToastUtils.showShort("小费金额介于1到100之间")
                    } else {
                        dialog?.dismiss()
                        dd_order_tip.text = money.text.toString()
                        queryDeliverFee()
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()

    }

    /**
     * 支付选择
     */
    private fun showPayDialog() {

        // Of the three ids the radio listener maps, the wallet button is hidden here, so only
        // WeChat and Alipay can be picked. Pressing pay requires a channel, closes the dialog and
        // re-quotes before payment.
        CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.dialog_pay) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val groupPay: RadioButton = v.findViewById(R.id.pay_group_rb)
                val coinPay: RadioButton = v.findViewById(R.id.pay_coin_rb)
                val walletPay = v.findViewById<RadioButton>(R.id.dialog_wallet_rb)
                groupPay.visibility = View.GONE
                walletPay.visibility = View.GONE
                coinPay.visibility = View.GONE
                val dailogRg = v.findViewById<RadioGroup>(R.id.dialog_rg)

                dailogRg.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.dialog_wallet_rb -> {
                            payChannel = "wallet_mode" //钱包支付
                        }
                        R.id.pay_wechat_rb -> {
                            payChannel = "wexinpay_mode" //微信支付
                        }
                        R.id.pay_alipay_rb -> {
                            payChannel = "alipay_mode" //支付宝支付
                        }
                    }
                }
                val btn = v.findViewById<Button>(R.id.order_pay_btn)
                btn.setOnClickListener {
                    if (payChannel == null) {
                        ToastUtils.showShort("请选择支付方式")
                    } else {
                        dialog?.dismiss()
                        queryPaySureDeliverFee()
                    }
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    private fun checkDaDapay() {
        // The wait dialog cannot be cancelled while the route check runs; both result paths
        // dismiss it.
        WaitDialog.show(this, "加载中...").isCancelable = false
        // Stores the returned route. Only route 1 with WeChat goes through thirdPayWX, using
        // origin_id and the city_tag value read from MMKV; every other case, including a failed
        // request, ends in dadaPay.
        rxLifeScope.launch({

            RxHttp.postForm("system/islegworkopenthirdpay")
                .setDomainTonormalIfAbsent()
                .toParser(DaDaErrandActivityCheckDaDapayInvokeSuspendInlinedToResponseClosure1x1())
                .await()
                .also { mData: DataIsOpenThirdPay ->
                    openThirdPay = mData.open_third_pay
                    WaitDialog.dismiss(this@DaDaErrandActivity)
                    if ("1" == mData.open_third_pay && "wexinpay_mode" == payChannel) {
                        // Set before handing off to the external payer so that onResume queries
                        // the order afterwards. originId was filled by queryPaySureDeliverFee just
                        // before this call.
                        isThirdPayChannel = true
                        val mHashMap = HashMap<String, String>()
                        mHashMap["origin_id"] = originId!!
                        mHashMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX(
                            "https://api.example/dada/dadapay",
                            mHashMap,
                            MMKVUtils.decodeString("city_tag").toString()
                        )
                    } else {
                        dadaPay()
                    }
                }
        }, {
            WaitDialog.dismiss(this@DaDaErrandActivity)
            it.show()
            dadaPay()
        })
    }

    /**
     * Posts the channel and origin_id to dada/dadapay and branches on the returned pay_mode.
     * alipay_mode and wexinpay_mode start a payment chosen by openThirdPay, and any other mode is
     * treated as already paid and goes straight to addAfterQuery.
     */
    private fun dadaPay() {
        showProgress("支付中...")
        rxLifeScope.launch({
            RxHttp.postForm("dada/dadapay")
                .add("pay_channel", payChannel)
                .add("origin_id", originId)
                .toParser(DaDaErrandActivityDadaPayInvokeSuspendInlinedToResponseClosure1x1())
                .await()
                .also { order: DataOrderPaySuccess ->
                    disProgress()
                    when (order.pay_mode) {
                        "alipay_mode" -> {
                            // Alipay branch: route 2 opens chnlUrl through TellevikPayPlugin when
                            // subCode is 00000, routes 0 or 3 pass the parameter string to the
                            // Alipay SDK, route 1 reads appPayRequest and passes it to
                            // thirdAliPay, and any other value does nothing.
                            val parameter = order.parameter!!
                            if ("2" == openThirdPay) {
                                //第三方支付
                                isThirdPayChannel = true
                                // 创建 JSON 解析器
                                val jsonObject = JSONObject(order.parameter).getJSONObject("response")
                                val msgBody = jsonObject.getString("msgBody")

                                // 使用 GSON 解析嵌套的 msgBody 字段
                                val parser = JsonParser()
                                val gsonObject: JsonObject = parser.parse(msgBody).asJsonObject
                                val code = jsonObject.getString("subCode")
                                if (TextUtils.equals("00000", code)) { //成功
                                    val url = gsonObject["chnlUrl"].asString
                                    val tellevikPayRequest = TellevikPayRequest().apply {
                                        chnlUrl = url
                                        payChannel = TellevikPayChannel.ALIPAY
                                    }
                                    // The plugin's callback is empty. The outcome is picked up by
                                    // checkOrderPay from onResume, because isThirdPayChannel was
                                    // already set above.
                                    TellevikPayPlugin.sendPayRequest(
                                        this@DaDaErrandActivity, tellevikPayRequest
                                    ) { _, _, _ ->
                                    }
                                } else {
                                    ToastUtils.showShort("支付失败")
                                }
                            } else if ("0" == openThirdPay || "3" == openThirdPay) {
                                aliPay(parameter)
                            } else if ("1" == openThirdPay) {
                                val obj = JSONObject(parameter)
                                thirdAliPay(obj.getString("appPayRequest"))
                            }
                        }

                        "wexinpay_mode" -> {
                            // WeChat branch: route 2 repeats the same unwrapping with the WXPAY
                            // channel, and every other route parses the parameter as DataWxInfo
                            // for the WeChat SDK.
                            if ("2" == openThirdPay) {
                                //第三方支付
                                isThirdPayChannel = true
                                // 创建 JSON 解析器
                                val jsonObject = JSONObject(order.parameter).getJSONObject("response")
                                val msgBody = jsonObject.getString("msgBody")

                                // 使用 GSON 解析嵌套的 msgBody 字段
                                val parser = JsonParser()
                                val gsonObject: JsonObject = parser.parse(msgBody).asJsonObject
                                val code = jsonObject.getString("subCode")
                                if (TextUtils.equals("00000", code)) { //成功
                                    val url = gsonObject["chnlUrl"].asString
                                    val tellevikPayRequest = TellevikPayRequest().apply {
                                        chnlUrl = url
                                        payChannel = TellevikPayChannel.WXPAY
                                    }
                                    TellevikPayPlugin.sendPayRequest(
                                        this@DaDaErrandActivity, tellevikPayRequest
                                    ) { _, _, _ ->

                                    }
                                } else {
                                    ToastUtils.showShort("支付失败")
                                }


                            } else {
                                wxPay(order.parameter)
                            }

                        }

                        else -> {
                            // Any pay_mode other than the two SDK channels needs no client payment
                            // step, so the order is placed at once.
                            ToastUtils.showShort("支付成功")
                            addAfterQuery(deliveryNo)
                        }
                    }
                }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * 微信支付
     */
    private fun wxPay(parameter: String?) {
        // Copies the server's signed fields into the WeChat request, mapping paySign to sign and
        // package to packageValue. Only success places the order through addAfterQuery, while
        // failure and cancel just show a toast.
        val wxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        val weChatPay = WXPay.getInstance()
        val mWxPayInfoImpl = WXPayInfoImpli()
        mWxPayInfoImpl.timestamp = wxInfo.timestamp
        mWxPayInfoImpl.sign = wxInfo.paySign
        mWxPayInfoImpl.prepayId = wxInfo.prepayid
        mWxPayInfoImpl.partnerid = wxInfo.partnerid
        mWxPayInfoImpl.appid = wxInfo.appid
        mWxPayInfoImpl.nonceStr = wxInfo.noncestr
        mWxPayInfoImpl.packageValue = wxInfo.`package`
        EasyPay.pay(weChatPay, this, mWxPayInfoImpl, object : IPayCallback {
            override fun success() {
                ToastUtils.showShort("支付成功")
                addAfterQuery(deliveryNo)
            }

            override fun failed(code: Int, message: String?) {
                ToastUtils.showShort("支付失败")
            }

            override fun cancel() {
                ToastUtils.showShort("支付取消")
            }
        })
    }

    /**
     * 支付宝支付
     *
     */
    private fun aliPay(parameter: String?) {
        // The whole parameter string becomes the Alipay order info, and the callbacks behave like
        // those in wxPay.
        val aliPay = AliPay()
        val aliPayInfo = AlipayInfoImpli()
        aliPayInfo.orderInfo = parameter
        EasyPay.pay(aliPay, this, aliPayInfo, object : IPayCallback {
            override fun success() {
                ToastUtils.showShort("支付成功")
                addAfterQuery(deliveryNo)
            }

            override fun failed(code: Int, msg: String?) {
                ToastUtils.showShort("支付失败")
            }

            override fun cancel() {
                ToastUtils.showShort("支付取消")
            }
        })
    }

    /**
     * 支付完成后下单
     */
    fun addAfterQuery(deliveryNo: String?) {
        // Shows a wait dialog and runs the order-placing request in
        // DaDaErrandActivityAddAfterQueryClosure with the given deliveryNo and this activity. The
        // error handler here dismisses the wait dialog and shows the error.
        WaitDialog.show(this, "下单中...")
        rxLifeScope.launch(DaDaErrandActivityAddAfterQueryClosure(deliveryNo, this), {
            WaitDialog.dismiss(this@DaDaErrandActivity)
            it.show()
        })
    }

    /**
     *  物品保价
     */
    @SuppressLint("SetTextI18n")
    private fun showParcelInsuranceDialog() {
        // Insured-value entry: OK needs the agreement box checked and a non-blank amount, then
        // writes the label and re-quotes. That label text is then posted as cargo_price and turns
        // is_use_insurance on.
        CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.uu_errand_parcel_insurance) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val remark = v.findViewById<EditText>(R.id.goods_real_money)
                val insuranceAgreement = v.findViewById<TextView>(R.id.uu_bj_agreement)
                val isAgreement = v.findViewById<CheckBox>(R.id.uu_agree_insurance_agreement)
                insuranceAgreement.setOnClickListener {
                    val bundle2 = Bundle()
                    // Relative page path handed to H5Activity under the h5_url key, with the title
                    // under h5_title.
                    bundle2.putString("h5_url", "dada/nsured")
                    bundle2.putString("h5_title", "跑腿保价协议")
                    startActivity(H5Activity::class.java,bundle2)
                }
                val dialog_cancel = v.findViewById<TextView>(R.id.dialog_cancel)
                dialog_cancel.setOnClickListener { dialog?.dismiss() }

                // The checkbox listener only recolors the two texts; the actual gate is the
                // isChecked test in the OK handler.
                isAgreement.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                    if (isChecked) {
                        isAgreement.setTextColor(
                            ContextCompat.getColor(
                                this@DaDaErrandActivity, R.color.color_uu_btn_bg
                            )
                        )
                        insuranceAgreement.setTextColor(
                            ContextCompat.getColor(
                                this@DaDaErrandActivity, R.color.color_uu_btn_bg
                            )
                        )
                    } else {
                        isAgreement.setTextColor(
                            ContextCompat.getColor(
                                this@DaDaErrandActivity, R.color.color_uu_details_bg
                            )
                        )
                        insuranceAgreement.setTextColor(
                            ContextCompat.getColor(
                                this@DaDaErrandActivity, R.color.color_uu_details_bg
                            )
                        )
                    }
                }

                val dialog_ok = v.findViewById<TextView>(R.id.dialog_okbtn)
                dialog_ok.setOnClickListener {
                    if (!isAgreement.isChecked) {
                        ToastUtils.showShort("请阅读并同意《保价协议》")
                        return@setOnClickListener
                    }
                    if (!ToolsUtils.isNullString(remark.text.toString())) {
                        dialog?.dismiss()
                        dd_order_offer.text = remark.text.toString()
                        queryDeliverFee()
                    } else {
                        ToastUtils.showShort("请输入物品实际金额")
                    }

                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()

    }

    /**
     * 物品备注
     */
    private fun showGoodsRemarksDialog() {
        // Remark entry: OK writes the remark label without re-quoting, so the text reaches the
        // server as info only with the next quote. The text watcher receives the counter view.
        CustomDialog.build(object : OnBindView<CustomDialog?>(R.layout.errand_remarks_dialog) {
            @SuppressLint("SetTextI18n")
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val remark = v.findViewById<EditText>(R.id.remark)
                val nowRemarkNums = v.findViewById<TextView>(R.id.now_nums)
                val dialog_cancel = v.findViewById<TextView>(R.id.dialog_cancel)
                dialog_cancel.setOnClickListener { dialog?.dismiss() }

                val dialog_ok = v.findViewById<TextView>(R.id.dialog_okbtn)
                dialog_ok.setOnClickListener {
                    dialog?.dismiss()
                    dd_add_remarks.text = remark.text.toString()
                }

                remark.addTextChangedListener(DaDaErrandActivityShowGoodsRemarksDialogOnBindClosure1x1x3(nowRemarkNums))
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()

    }

    /**
     * Takes the map after super.onCreate, turns off zoom buttons and rotate and tilt gestures, and
     * draws the markers from whatever coordinate values the fields hold at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderGoingMap = dd_errand_map.map

        orderGoingMap?.apply {
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            drawStartAndEndMarker(
                serviceStartLat,
                serviceStartLng,
                serviceEndLat,
                serviceEndLng
            )
        }
    }

    /**
     * 绘制起始点上车点和目的地
     */
    private fun drawStartAndEndMarker(
        startLat: Double, startLng: Double, endLat: Double, endLng: Double
    ) {
        // clear() removes the previous markers, so each redraw leaves only the current two points.
        val tencentMap = orderGoingMap!!
        tencentMap.clear()

        //起始点
        val startPoint = LatLng(startLat, startLng)
        val endPoint = LatLng(endLat, endLng)
        val startMarkerOptions = MarkerOptions().position(startPoint).draggable(false)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.errand_qu
                    )
                )
            )
        tencentMap.addMarker(startMarkerOptions)

        //终点
        val endMarkerOptions = MarkerOptions().position(endPoint).draggable(false)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.errand_shou
                    )
                )
            )
        tencentMap.addMarker(endMarkerOptions)

        //动态更新位置坐标和视觉缩放
        val builder = LatLngBounds.builder()
        builder.include(startPoint)
        builder.include(endPoint)
        tencentMap.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(),
                ToolsUtils.dip2px(50f), ToolsUtils.dip2px(50f),
                ToolsUtils.dip2px(50f), ToolsUtils.dip2px(50f)
            )
        )
    }


    /**
     * Forwards the lifecycle event to the map view. After a cashier hand-off it checks the order
     * once; the flag is cleared inside let, so it stays true while originId is null.
     */
    override fun onResume() {
        super.onResume()
        dd_errand_map.onResume()
        if (isThirdPayChannel) originId?.let {
            checkOrderPay(it)
            isThirdPayChannel = false
        }
    }

    /**
     * The request and its success handling live in DaDaErrandActivityCheckOrderPayClosure, built
     * with the order id and this activity; DaDaErrandActivityCheckOrderPayClosure2 handles errors.
     */
    private fun checkOrderPay(orderId: String) {
        rxLifeScope.launch(
            DaDaErrandActivityCheckOrderPayClosure(orderId, this),
            DaDaErrandActivityCheckOrderPayClosure2
        )
    }

    /**
     * The map view's destroy and pause calls follow the activity's own lifecycle methods.
     */
    override fun onDestroy() {
        super.onDestroy()
        dd_errand_map.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        dd_errand_map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * A null result intent is ignored for both request codes. Code 1996 updates the pickup side
     * and 1997 the drop-off side from the lat, lng, user_adress, user_door, user_name and
     * user_phone extras, and each then redraws both markers and re-quotes. Missing coordinates
     * read as 0.0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return

        if (1996 == requestCode && Activity.RESULT_OK == resultCode) {
            // The pickup markers are redrawn before the address strings change, which is safe
            // because drawing uses only the coordinates.
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)

            drawStartAndEndMarker(
                serviceStartLat,
                serviceStartLng,
                serviceEndLat,
                serviceEndLng
            )
            startUserAddress = data.getStringExtra("user_adress")
            startUserDoor = data.getStringExtra("user_door")
            startUserName = data.getStringExtra("user_name")
            startUserPhone = data.getStringExtra("user_phone")

            dd_errand_start_address.text =
                "$startUserAddress $startUserDoor"
            dd_errand_start_user_info.text =
                "$startUserName $startUserPhone"

            queryDeliverFee()
        }

        if (1997 == requestCode && Activity.RESULT_OK == resultCode) {
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            endUserAddress = data.getStringExtra("user_adress")
            endUserDoor = data.getStringExtra("user_door")
            endUserName = data.getStringExtra("user_name")
            endUserPhone = data.getStringExtra("user_phone")

            drawStartAndEndMarker(
                serviceStartLat,
                serviceStartLng,
                serviceEndLat,
                serviceEndLng
            )

            dd_errand_end_address.text = "$endUserAddress $endUserDoor"
            dd_errand_end_user_info.text = "$endUserName $endUserPhone"

            queryDeliverFee()
        }
    }


}
