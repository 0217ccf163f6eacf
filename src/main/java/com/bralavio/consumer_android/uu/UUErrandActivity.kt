/*
 * Builds a single errand-order screen: it shows the pickup and delivery points on a Tencent map,
 * collects addresses, goods details, pickup time and service choices, and requests a fresh price
 * quote whenever one of the quoted inputs changes. Each quote response stores priceToken and
 * originId, and both must be present before submission opens the payment dialog. Paying runs a
 * fixed chain: getOrderNeetPayAmount re-quotes, uuRechargeBalance asks the server which
 * third-party payment setting is active, and rechargeBalance branches on the returned pay_mode to
 * a WeChat or Alipay SDK, an external cashier plugin, or direct order submission. When payment
 * leaves the app through an external flow, isThirdPayChannel makes the next onResume check the
 * order's payment state once.
 */
package com.bralavio.consumer_android.uu

import android.annotation.SuppressLint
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.JsonParser
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.adapter.errand.GoodsInfoAdapter
import com.bralavio.consumer_android.run_errand.aty.AddresseeActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.uu.adapter.UUGoodsWeightAdapter
import com.bralavio.consumer_android.uu.json.UUDataGetAmount
import com.bralavio.consumer_android.uu.json.UUDataGoodsWeight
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
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_uuerrand.*
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Holds all form state in fields that the click handlers, dialogs, activity results and network
 * callbacks read and overwrite; every quote request reads the current field values and the current
 * label texts at the moment it is sent.
 */
class UUErrandActivity : BaseActivity() {
    private var tencentMap: TencentMap? = null
    private var pvTime: TimePickerView? = null
    private var pvOptions: OptionsPickerView<String>? = null
    /**
     * The four coordinates stay 0.0 until intent extras or an address-picker result supply them,
     * and they are sent as from_lat/from_lng/to_lat/to_lng in every quote.
     */
    private var serviceStartLat: Double = 0.0           //下单位置纬度
    private var serviceStartLng: Double = 0.0           //下单位置经度
    private var serviceEndLat: Double = 0.0             //目的地纬度
    private var serviceEndLng: Double = 0.0             //目的地经度
    /**
     * Nothing in this class assigns sendType after its declaration, so every quote sends send_type
     * 0.
     */
    private var sendType: Int = 0
    /**
     * Set only by the goods dialog's confirm button, from the chosen type text; until then every
     * quote sends an empty goods_type.
     */
    private var goodsType: String = ""
    /**
     * Holds the GoodsWeightCode of the chosen weight entry and is empty until the goods dialog is
     * confirmed.
     */
    private var goodsWeightCode: String = ""
    /**
     * Empty means no insured value; the insurance dialog stores a value here only when it falls
     * between 1 and 10000.
     */
    private var goodsPrice: String = ""                 //物品保价
    /**
     * Pickup and delivery contact fields come from the intent extras first and are replaced when
     * the address picker returns RESULT_OK for the matching request code.
     */
    private var startUserAddress: String? = null
    private var startUserDoor: String? = null
    private var startUserName: String? = null
    internal var startUserPhone: String? = null
    private var endUserAddress: String? = null
    private var endUserDoor: String? = null
    internal var endUserName: String? = null
    internal var endUserPhone: String? = null

    /**
     * 叫小哥之前获取到的金额token
     */
    internal var priceToken: String? = null

    /**
     * 呼叫uu跑腿需要的数据
     */
    internal var originId: String? = null

    /**
     * 选择的支付方式
     */
    private var payChannel: String? = null

    /**
     * Set to true when payment is handed to an external or asynchronous flow; onResume reads it
     * once, checks the order's payment state and clears it.
     */
    private var isThirdPayChannel: Boolean = false

    /**
     * Starts as "0" and is overwritten by uuRechargeBalance on success; rechargeBalance branches
     * on it. If that request fails, the previous value is kept.
     */
    private var openThirdPay = "0"     //是否开启第三方支付

    //初始化预约时间dialog
    @SuppressLint("SimpleDateFormat")
    private fun initTimeDialog() {
        // The callback formats the picked date as year-month-day hour:minute:second, so the label
        // text is a date string rather than the immediate-pickup text, and later quotes send it as
        // a scheduled time.
        pvTime = TimePickerBuilder(this) { date, _ ->
            val format2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateStr = format2.format(date)
            uu_subscribe_time.text = dateStr
            // The new label text changes subscribe_type and subscribe_time, so the quote is
            // refreshed right away.
            getOrderAmount()
        }
            // 年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(false, true, true, true, true, false))
            // 年,月,日,时,分,秒
            .build()
    }

    override fun getLayout(): Int {
        return R.layout.activity_uuerrand
    }

    /**
     * Reads the addresses and coordinates passed in the intent, fills the four address labels and
     * requests the first quote. With no extras at all, the fields keep their defaults and no quote
     * is requested, but click handlers are still wired.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "跑腿"
        initTimeDialog()
        // Bundle.getDouble returns 0.0 for a missing key, and a missing string is null, which
        // Kotlin string templates render as the text "null" in the labels below.
        val extras = intent.extras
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

            uu_errand_start_address.text = "$startUserAddress $startUserDoor"
            uu_errand_start_user_info.text = "$startUserName $startUserPhone"
            uu_errand_end_address.text = "$endUserAddress $endUserDoor"
            uu_errand_end_user_info.text = "$endUserName $endUserPhone"
            // The first quote runs only when extras were present, because an empty form has no
            // addresses to price.
            getOrderAmount()
        }
        initClick()
    }

    /**
     * Wires every row of the form. The address row and the contact row of the same side open the
     * same picker with the same type and request code, so either tap edits the whole pickup or
     * delivery entry.
     */
    private fun initClick() {
        // Type "0" plus request code 1996 marks the pickup side; onActivityResult uses 1996 to
        // decide which fields to overwrite.
        uu_errand_start_address?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "0")
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityForResult(
                AddresseeActivity::class.java,
                1996,
                bundle
            )
        }

        uu_errand_start_user_info?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "0")
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityForResult(
                AddresseeActivity::class.java,
                1996,
                bundle
            )
        }

        // Type "1" plus request code 1997 marks the delivery side, seeded with the current
        // delivery coordinates.
        uu_errand_end_address?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putDouble("lat", serviceEndLat)
            bundle.putDouble("lng", serviceEndLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, bundle)
        }

        uu_errand_end_user_info?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putDouble("lat", serviceEndLat)
            bundle.putDouble("lng", serviceEndLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, bundle)
        }

        uu_add_remarks.setOnClickListener {
            showGoodsRemarksDialog()
        }

        // Launches a coroutine in the lifecycle scope with a block object built from this activity
        // and a separate error handler object.
        uu_choose_order_info.setOnClickListener {
            rxLifeScope.launch(
                UUErrandActivityInitClickClosure6x1(this@UUErrandActivity),
                UUErrandActivityInitClickClosure6x2
            )
        }

        uu_order_insulation_txt.setOnClickListener {
            showOrderService("1")
        }

        uu_need_call_txt.setOnClickListener {
            showOrderService("2")
        }

        uu_order_offer_txt.setOnClickListener {
            showParcelInsuranceDialog()
        }

        // Debounced with isFastClick. Without a price token or origin id, the tap shows a toast
        // and re-quotes instead of paying, so a later tap can proceed once the quote succeeds.
        uu_errand_sub.setOnClickListener {
            if (!ToolsUtils.isFastClick()) {
                if (ToolsUtils.isNullString(priceToken) || ToolsUtils.isNullString(originId)) {
                    ToastUtils.showShort("下单失败，请重试")
                    getOrderAmount()
                } else {
                    // Both service labels must hold a picked option before payment; their contents
                    // are only checked for being non-empty.
                    if (ToolsUtils.isNullString(uu_order_insulation.text.toString())) {
                        ToastUtils.showShort("请选择物品是否需要保温")
                    } else if (ToolsUtils.isNullString(uu_need_call.text.toString())) {
                        ToastUtils.showShort("请选择取件是否给我打电话")
                    } else {
                        showPayDialog()
                    }
                }
            }
        }

        // The picker was built in initTimeDialog, so the safe call covers only the case where that
        // has not run yet.
        uu_choose_subscribe_time.setOnClickListener {
            pvTime?.show()
        }

    }

    /**
     * Handles results from the address picker. Both request codes write the returned coordinates
     * and contact strings into the matching side, redraw both markers from the current four
     * coordinates, update the labels and re-quote.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent is ignored entirely, even if it was RESULT_OK, so no fields
        // change and no quote is sent.
        if (data == null) {
            return
        }

        // A missing "lat" or "lng" extra falls back to 0.0, which would place that marker at
        // latitude 0, longitude 0.
        if (1996 == requestCode && RESULT_OK == resultCode) {
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            // The markers are redrawn before the address strings are read, which is fine because
            // drawing uses only coordinates.
            drawStartAndEndMarker(
                serviceStartLat, serviceStartLng,
                serviceEndLat, serviceEndLng
            )
            startUserAddress = data.getStringExtra("user_adress")
            startUserDoor = data.getStringExtra("user_door")
            startUserName = data.getStringExtra("user_name")
            startUserPhone = data.getStringExtra("user_phone")

            uu_errand_start_address.text = "$startUserAddress $startUserDoor"
            uu_errand_start_user_info.text = "$startUserName $startUserPhone"
            getOrderAmount()
        }

        // Mirrors the pickup branch for the delivery side, with the fields assigned before the
        // redraw.
        if (1997 == requestCode && RESULT_OK == resultCode) {
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            endUserAddress = data.getStringExtra("user_adress")
            endUserDoor = data.getStringExtra("user_door")
            endUserName = data.getStringExtra("user_name")
            endUserPhone = data.getStringExtra("user_phone")

            drawStartAndEndMarker(
                serviceStartLat, serviceStartLng,
                serviceEndLat, serviceEndLng
            )
            uu_errand_end_address.text = "$endUserAddress $endUserDoor"
            uu_errand_end_user_info.text = "$endUserName $endUserPhone"
            getOrderAmount()
        }
    }

    /**
     * 获取订单金额
     */
    @SuppressLint("SetTextI18n")
    private fun getOrderAmount() {
        // Sends the whole form as a quote request. The pickup-time label decides the schedule:
        // when it reads the immediate-pickup text, subscribe_type is 0 and subscribe_time is
        // empty; any other text, such as a picked date, gives subscribe_type 1 with that text.
        // county_name and coupon_id are always sent empty.
        showProgress()
        rxLifeScope.launch({
            // Coordinates are sent as Doubles and goods_price as a string, which may be empty when
            // no insured value is set.
            val data = RxHttp.postForm("uulegwork/getOrderAmount")
                .add("from_address", startUserAddress)
                .add("from_usernote", startUserDoor)
                .add("to_address", endUserAddress)
                .add("to_usernote", endUserDoor)
                .add(
                    "subscribe_type",
                    if ("立即取件" == uu_subscribe_time.text.toString()) 0 else 1
                )
                .add("county_name", "")
                .add(
                    "subscribe_time",
                    if ("立即取件" == uu_subscribe_time.text.toString()) "" else uu_subscribe_time.text.toString()
                )
                .add("goods_type", goodsType)
                .add("coupon_id", "")
                .add("send_type", sendType)
                .add("to_lng", serviceEndLng)
                .add("to_lat", serviceEndLat)
                .add("from_lng", serviceStartLng)
                .add("from_lat", serviceStartLat)
                .add("goods_price", goodsPrice)
                .add("goods_weight_code", goodsWeightCode)
                .toResponse<UUDataGetAmount>().await()

            // Success replaces both tokens, so any earlier token becomes stale and only the newest
            // quote's values reach payment.
            disProgress()
            priceToken = data.price_token
            originId = data.origin_id
            uu_errand_all_money.text = "${data.total_need_paymoney}元"
            uu_distance.text = getFriendlyLength(data.distance.toDouble())
        }, {
            // On failure the old tokens stay in place; the progress view is closed before the
            // error is shown.
            disProgress()
            val msg1 = it.message ?: ""
            // An error message mentioning the reservation time resets the label to the
            // immediate-pickup text, so the next quote sends subscribe_type 0. No new quote is
            // started here; the next input change or submit tap sends one.
            if (msg1.contains("预约时间")) {
                uu_subscribe_time.text = "立即取件"
            }
            it.show()
        })
    }

    /**
     * 获取订单金额后发起支付
     */
    @SuppressLint("SetTextI18n")
    private fun getOrderNeetPayAmount() {
        // Runs after a payment method is picked. It repeats the same quote form so payment uses a
        // token issued for the current inputs, and it moves on to uuRechargeBalance only when the
        // quote succeeds.
        showProgress()
        rxLifeScope.launch({
            val data = RxHttp.postForm("uulegwork/getOrderAmount")
                .add("from_address", startUserAddress)
                .add("from_usernote", startUserDoor)
                .add("to_address", endUserAddress)
                .add("to_usernote", endUserDoor)
                .add(
                    "subscribe_type",
                    if ("立即取件" == uu_subscribe_time.text.toString()) 0 else 1
                )
                .add("county_name", "")
                .add(
                    "subscribe_time",
                    if ("立即取件" == uu_subscribe_time.text.toString()) "" else uu_subscribe_time.text.toString()
                )
                .add("goods_type", goodsType)
                .add("coupon_id", "")
                .add("send_type", sendType)
                .add("to_lng", serviceEndLng)
                .add("to_lat", serviceEndLat)
                .add("from_lng", serviceStartLng)
                .add("from_lat", serviceStartLat)
                .add("goods_price", goodsPrice)
                .add("goods_weight_code", goodsWeightCode)
                .toResponse<UUDataGetAmount>().await()

            // The tokens from this quote are the ones that uuRechargeBalance and rechargeBalance
            // dereference with !!.
            disProgress()
            priceToken = data.price_token
            originId = data.origin_id
            // A failed quote stops here with an error message, and no payment request is sent.
            uuRechargeBalance()
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Decides between the dedicated WeChat path and the generic recharge request, based on the
     * server's open_third_pay value and the chosen channel.
     */
    private fun uuRechargeBalance() {
        // The wait dialog cannot be cancelled, so the user cannot act while this decision is
        // pending; both outcomes dismiss it.
        WaitDialog.show(this, "加载中...").setCancelable(false)
        rxLifeScope.launch({
            val postForm = RxHttp.postForm("system/islegworkopenthirdpay")
                .setDomainTonormalIfAbsent()
            val data = postForm.toResponse<DataIsOpenThirdPay>().await()
            // Cached for rechargeBalance, which reads this value to choose among its Alipay and
            // WeChat sub-branches.
            openThirdPay = data.open_third_pay
            WaitDialog.dismiss(this@UUErrandActivity)
            // Only the combination of open_third_pay "1" and the WeChat channel takes the
            // dedicated path; every other pair, including "1" with Alipay or wallet, goes through
            // rechargeBalance.
            if ("1" == data.open_third_pay && "wexinpay_mode" == payChannel) {
                isThirdPayChannel = true
                val map = HashMap<String, String>()
                // Both tokens were just set by getOrderNeetPayAmount, so the !! relies on that
                // quote having succeeded.
                map["price_token"] = priceToken!!
                map["pay_channel"] = "wexinpay_mode"
                map["origin_id"] = originId!!
                // The flag set above makes onResume query the payment state when the user comes
                // back, since this path reports no result here.
                thirdPayWX(
                    "https://pay-service.example/uulegwork/rechargeBalance",
                    map,
                    MMKVUtils.decodeString("city_tag").toString()
                )
            } else {
                rechargeBalance()
            }
        }, {
            // If the setting cannot be fetched, payment still continues through rechargeBalance
            // using whatever openThirdPay held before, and the error is shown afterwards.
            WaitDialog.dismiss(this@UUErrandActivity)
            rechargeBalance()
            it.show()
        })
    }

    /**
     * uu跑腿充值
     */
    private fun rechargeBalance() {
        // Asks the server to start payment for the current token and channel. What happens next
        // depends on the returned pay_mode rather than on payChannel, and inside each mode on the
        // cached openThirdPay value.
        showProgress("支付中...")
        rxLifeScope.launch({
            // priceToken and originId are passed as possibly-null values here, unlike the !! used
            // elsewhere in the payment chain.
            val dataRechargeBalance = RxHttp.postForm("uulegwork/rechargeBalance")
                .add("pay_channel", payChannel)
                .add("price_token", priceToken)
                .add("origin_id", originId)
                .toResponse<DataOrderPaySuccess>().await()

            disProgress()
            // Any pay_mode other than the two SDK modes, for example one returned for the wallet
            // channel, is treated as already paid in the final else branch.
            val pay_mode = dataRechargeBalance.pay_mode
            // The Alipay branch sets the flag first and clears it only for the direct-SDK
            // sub-branch, whose callback reports the result itself.
            if ("alipay_mode" == pay_mode) {
                isThirdPayChannel = true
                val parameter = dataRechargeBalance.parameter!!
                // With open_third_pay "2", parameter is JSON whose "response" object holds a
                // subCode and a msgBody string that itself contains JSON. It is parsed a second
                // time with Gson. A missing key throws and lands in the error handler below.
                if ("2" == openThirdPay) {
                    val jsonObject = JSONObject(parameter).getJSONObject("response")

                    val string = jsonObject.getString("msgBody")
                    val parse = JsonParser().parse(string)
                    val asJsonObject = parse.asJsonObject

                    // Only subCode "00000" hands the chnlUrl from msgBody to the cashier plugin.
                    // Its callback is empty, so the result is picked up later by the onResume
                    // payment check.
                    if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                        val chnlUrl = asJsonObject.get("chnlUrl")
                        val asString = chnlUrl.asString
                        val request = TellevikPayRequest()
                        request.chnlUrl = asString
                        request.payChannel = TellevikPayChannel.ALIPAY
                        TellevikPayPlugin.sendPayRequest(
                            this@UUErrandActivity,
                            request
                        ) { _, _, _ -> }
                    } else {
                        ToastUtils.show("支付失败")
                    }
                } else if ("0" == openThirdPay || "3" == openThirdPay) {
                    // The direct SDK path reports success through its own callback, so the flag is
                    // cleared to avoid an extra status check on return.
                    isThirdPayChannel = false
                    aliPay(parameter)
                } else if ("1" == openThirdPay) {
                    // For open_third_pay "1", the appPayRequest string inside the parameter JSON
                    // is what thirdAliPay receives. Any openThirdPay value outside "0" to "3"
                    // matches no branch here, and nothing is launched.
                    val obj = JSONObject(parameter)
                    thirdAliPay(obj.getString("appPayRequest"))
                }
            } else if ("wexinpay_mode" == pay_mode) {
                // The flag stays true on every WeChat sub-branch, including the plain SDK call, so
                // returning to the activity triggers the status check as well.
                isThirdPayChannel = true
                // Same two-level parse as the Alipay "2" branch, but the cashier request is tagged
                // WXPAY.
                if ("2" == openThirdPay) {
                    val jsonObject = JSONObject(dataRechargeBalance.parameter)
                        .getJSONObject("response")

                    val string = jsonObject.getString("msgBody")
                    val parse = JsonParser().parse(string)
                    val asJsonObject = parse.asJsonObject

                    if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                        val chnlUrl = asJsonObject.get("chnlUrl")
                        val asString = chnlUrl.asString
                        val request = TellevikPayRequest()
                        request.chnlUrl = asString
                        request.payChannel = TellevikPayChannel.WXPAY
                        TellevikPayPlugin.sendPayRequest(
                            this@UUErrandActivity,
                            request
                        ) { _, _, _ -> }
                    } else {
                        ToastUtils.show("支付失败")
                    }
                } else {
                    // Every openThirdPay value other than "2" uses the WeChat SDK with the raw
                    // parameter JSON.
                    wxPay(dataRechargeBalance.parameter)
                }
            } else {
                // No external step is involved here, so the order is submitted at once with the
                // tokens from the latest quote.
                ToastUtils.show("支付成功")
                uuLegworkOrderSub(priceToken!!, originId!!)
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Converts the server's WeChat parameter JSON into the SDK's payment info object, one field
     * per setter, and starts the SDK payment. Only the success callback submits the order; failure
     * and cancel show a toast only.
     */
    private fun wxPay(parameter: String?) {
        // Deserializes with the gson instance inherited from the base class, so the JSON keys must
        // match DataWxInfo's fields, including the package field.
        val dataWxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        val wxPay: WXPay = WXPay.getInstance()
        val wxPayInfoImpli = WXPayInfoImpli()
        wxPayInfoImpli.setTimestamp(dataWxInfo.timestamp)
        wxPayInfoImpli.setSign(dataWxInfo.paySign)
        wxPayInfoImpli.setPrepayId(dataWxInfo.prepayid)
        wxPayInfoImpli.setPartnerid(dataWxInfo.partnerid)
        wxPayInfoImpli.setAppid(dataWxInfo.appid)
        wxPayInfoImpli.setNonceStr(dataWxInfo.noncestr)
        wxPayInfoImpli.setPackageValue(dataWxInfo.`package`)

        EasyPay.pay(wxPay, this@UUErrandActivity, wxPayInfoImpli, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                uuLegworkOrderSub(priceToken!!, originId!!)
            }

            // The SDK's code and msg are ignored; every failure shows the same toast.
            override fun failed(code: Int, msg: String?) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    /**
     * Passes the server's order-info string to the Alipay SDK unchanged; the string must already
     * be complete for the SDK.
     */
    private fun aliPay(parameter: String) {
        //支付宝支付
        val aliPay = AliPay()
        val aliPayInfoImpli = AlipayInfoImpli()
        aliPayInfoImpli.setOrderInfo(parameter)
        // As with WeChat, only success leads to uuLegworkOrderSub, and it reuses the tokens of the
        // quote that started this payment.
        EasyPay.pay(aliPay, this@UUErrandActivity, aliPayInfoImpli, object : IPayCallback {
            override fun success() {
                ToastUtils.show("支付成功")
                uuLegworkOrderSub(priceToken!!, originId!!)
            }

            override fun failed(code: Int, msg: String?) {
                ToastUtils.show("支付失败")
            }

            override fun cancel() {
                ToastUtils.show("支付取消")
            }
        })
    }

    /**
     * 调用跑腿下单
     */
    @SuppressLint("SetTextI18n")
    internal fun uuLegworkOrderSub(price_token: String, origin_id: String) {
        // Places the order with the given token and origin id. Unlike the payment wait dialog,
        // this one can be cancelled by the user.
        WaitDialog.show(this, "下单中...").setCancelable(true)
        // The success handling lives in the closure object that receives the tokens and this
        // activity; the inline error handler only closes the dialog and shows the error.
        rxLifeScope.launch(
            UUErrandActivityUuLegworkOrderSubClosure(price_token, origin_id, this@UUErrandActivity),
            {
                WaitDialog.dismiss(this@UUErrandActivity)
                it.show()
            }
        )
    }

    /**
     * Sets up the map after the base class has created the activity; drawStartAndEndMarker depends
     * on tencentMap being assigned here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // uu_errand_map is a view from the layout, so this must run after super.onCreate has
        // applied that layout.
        tencentMap = uu_errand_map.map
        tencentMap?.run {
            // Zoom buttons, rotation and tilt are switched off, keeping the map flat and north-up
            // with only pan and pinch gestures.
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            // Draws with whatever coordinates the fields hold at this point; they are still 0.0
            // unless something set them before this line.
            drawStartAndEndMarker(
                serviceStartLat, serviceStartLng,
                serviceEndLat, serviceEndLng
            )
        }
    }

    /**
     * Replaces everything on the map with a pickup marker and a delivery marker, then fits the
     * camera to both. It dereferences tencentMap with !!, so it must run only after onCreate has
     * assigned the map.
     */
    private fun drawStartAndEndMarker(
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double,
    ) {
        with(tencentMap!!) {
            // Clearing first keeps exactly two markers on the map after each redraw.
            clear()
            val startPoint = LatLng(startLat, startLng)
            val endPoint = LatLng(endLat, endLng)

            addMarker(
                MarkerOptions()
                    .position(startPoint)
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.errand_qu
                            )
                        )
                    )
            )
            addMarker(
                MarkerOptions()
                    .position(endPoint)
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.errand_shou
                            )
                        )
                    )
            )

            // The bounds span only the two points; with identical points, the box has zero size.
            val boundsBuilder = LatLngBounds.builder()
            boundsBuilder.include(startPoint)
            boundsBuilder.include(endPoint)

            // Each side is padded by 50 dp converted to pixels, so both markers stay clear of the
            // map's edges.
            moveCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    boundsBuilder.build(), ToolsUtils.dip2px(50f), ToolsUtils.dip2px(50f),
                    ToolsUtils.dip2px(50f), ToolsUtils.dip2px(50f)
                )
            )
        }
    }

    /****
     * 检查订单支付状态
     */
    private fun checkOrderPay(origin_id: String) {
        // Starts the payment-status check for the given origin id, using a success closure object
        // built with this activity and a separate shared error handler object.
        rxLifeScope.launch(
            UUErrandActivityCheckOrderPayClosure(origin_id, this@UUErrandActivity),
            UUErrandActivityCheckOrderPayClosure2
        )
    }

    /**
     * The map view needs resume forwarded to it. The payment check runs at most once per external
     * payment because the flag is cleared right after.
     */
    override fun onResume() {
        super.onResume()
        uu_errand_map.onResume()
        // A missing originId skips the check and also leaves the flag set, so a later resume
        // retries once an id exists.
        if (isThirdPayChannel && originId != null) {
            checkOrderPay(originId!!)
            isThirdPayChannel = false
        }
    }

    /**
     * Adds nothing to the default saving, so form fields such as tokens and addresses are not kept
     * across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * The map view needs destroy forwarded to it so it can release its resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        uu_errand_map.onDestroy()
    }

    /**
     * The map view needs pause forwarded, as with resume and destroy.
     */
    override fun onPause() {
        super.onPause()
        uu_errand_map.onPause()
    }

    /**
     * 添加备注
     */
    private fun showGoodsRemarksDialog() {
        // A bottom-aligned sheet with a dimmed backdrop; views are looked up inside onBind, so
        // they exist only while this dialog is shown.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.errand_remarks_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val goodsRemarksEdit = v.findViewById<EditText>(R.id.remark)
                    val nowNumsTv = v.findViewById<TextView>(R.id.now_nums)
                    v.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }
                    // The label is updated only on confirm; cancel or dismissing the sheet keeps
                    // the previous remark. Neither quote request in this class sends the remark.
                    v.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        dialog?.dismiss()
                        uu_add_remarks.text = goodsRemarksEdit.text.toString()
                    }
                    // The text watcher object is built with the count view, so typing updates that
                    // view while the dialog is open.
                    goodsRemarksEdit.addTextChangedListener(
                        UUErrandActivityShowGoodsRemarksDialogOnBindClosure1x1x3(nowNumsTv)
                    )
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 物品类型
     */
    internal fun showGoodsInfoDialog(
        goodsInfoType: List<String>,
        goodsInfoWeight: UUDataGoodsWeight,
    ) {
        // Shows the supplied goods types and the weight list in two three-column grids. Each grid
        // tracks its choice in its adapter's position, where -1 means nothing is picked, and only
        // confirm writes the choice back to the activity.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.uu_errand_goods_infos) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    // Fresh adapters are created each time the dialog opens, so a previous
                    // selection is not carried into the grids.
                    val adapterType = GoodsInfoAdapter()
                    val adapterWeight = UUGoodsWeightAdapter()
                    val goodsTypeRecycle = v.findViewById<RecyclerView>(R.id.goods_type_recycle)
                    goodsTypeRecycle.layoutManager = GridLayoutManager(this@UUErrandActivity, 3)
                    goodsTypeRecycle.adapter = adapterType
                    adapterType.setList(goodsInfoType)
                    // Tapping stores the index and redraws every item so the highlight moves to
                    // the new cell.
                    adapterType.setOnItemClickListener { _, _, position ->
                        adapterType.position = position
                        adapterType.notifyDataSetChanged()
                    }
                    val goodsMoneyRecycle = v.findViewById<RecyclerView>(R.id.goods_money_recycle)
                    goodsMoneyRecycle.layoutManager = GridLayoutManager(this@UUErrandActivity, 3)
                    goodsMoneyRecycle.adapter = adapterWeight
                    adapterWeight.setList(goodsInfoWeight.goodsWeightList)
                    adapterWeight.setOnItemClickListener { _, _, position ->
                        adapterWeight.position = position
                        adapterWeight.notifyDataSetChanged()
                    }

                    v.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }
                    v.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        // Both grids must have a pick; the type is checked first, so with neither
                        // picked only the type toast appears.
                        if (adapterType.position == -1) {
                            ToastUtils.showShort("请选择物品类型")
                        } else if (adapterWeight.position == -1) {
                            ToastUtils.showShort("请选择物品重量")
                        } else {
                            // The type text is sent as goods_type, but for weight the code is sent
                            // as goods_weight_code while the Name is only shown in the label.
                            goodsType = adapterType.data[adapterType.position]
                            goodsWeightCode =
                                adapterWeight.data[adapterWeight.position].GoodsWeightCode
                            uu_choose_order_info.text =
                                "${goodsType} ${adapterWeight.data[adapterWeight.position].Name}"
                            dialog?.dismiss()
                            // The quote is refreshed after dismissing so that the new type and
                            // weight take part in the price.
                            getOrderAmount()
                        }
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 选择物品是否保温、取件是否打电话
     */
    private fun showOrderService(flag: String) {
        // Both pickers share the same two options. Index 0 is the "needed" text and index 1 the
        // "not needed" text, so picking the second option with flag "1" writes the "not needed"
        // text into uu_order_insulation.
        val optionsList = ArrayList<String>()
        optionsList.add("需要")
        optionsList.add("不需要")

        // Flag "1" fills the insulation label and flag "2" fills the call label. Any other flag
        // closes the picker without writing anything or re-quoting.
        val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            if (flag == "1") {
                uu_order_insulation.text = optionsList[options1]
                getOrderAmount()
            } else if (flag == "2") {
                uu_need_call.text = optionsList[options1]
                getOrderAmount()
            }
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .build<String>()

        // A new picker is built on every tap and replaces the one stored in the field, so only the
        // latest instance is kept.
        this.pvOptions = pvOptions
        pvOptions.setPicker(optionsList, null, null)
        this.pvOptions!!.show()
    }

    /**
     * 需要保价弹框
     */
    private fun showParcelInsuranceDialog() {
        // Collects an insured value. Confirming requires the agreement checkbox, then a non-empty
        // amount, and either stores a value from 1 to 10000 or clears any earlier one.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.uu_errand_parcel_insurance) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val goodsMoneyEdit = v.findViewById<EditText>(R.id.goods_real_money)
                    //保价协议信息
                    val uuBJAgreement = v.findViewById<TextView>(R.id.uu_bj_agreement)
                    val uuAgreeInsuranceAgreement =
                        v.findViewById<CheckBox>(R.id.uu_agree_insurance_agreement)
                    // Opens the agreement page in H5Activity with a relative h5_url and a title,
                    // leaving this dialog open underneath.
                    uuBJAgreement.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("h5_url", "uu/uu_nsured")
                        bundle.putString("h5_title", "跑腿保价协议")
                        startActivity(
                            H5Activity::class.java,
                            bundle
                        )
                    }
                    v.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }
                    // The checkbox and agreement link share one colour, switching between the two
                    // colour resources as the box is ticked or cleared.
                    uuAgreeInsuranceAgreement.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            uuAgreeInsuranceAgreement.setTextColor(
                                ContextCompat.getColor(this@UUErrandActivity, R.color.color_uu_btn_bg)
                            )
                            uuBJAgreement.setTextColor(
                                ContextCompat.getColor(this@UUErrandActivity, R.color.color_uu_btn_bg)
                            )
                        } else {
                            uuAgreeInsuranceAgreement.setTextColor(
                                ContextCompat.getColor(this@UUErrandActivity, R.color.color_uu_details_bg)
                            )
                            uuBJAgreement.setTextColor(
                                ContextCompat.getColor(this@UUErrandActivity, R.color.color_uu_details_bg)
                            )
                        }
                    }
                    v.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        //物品保价
                        if (!uuAgreeInsuranceAgreement.isChecked) {
                            ToastUtils.showShort("请阅读并同意《保价协议》")
                            return@setOnClickListener
                        }
                        // An empty amount shows a toast and returns early, leaving the dialog open
                        // and skipping the re-quote.
                        if (ToolsUtils.isNullString(goodsMoneyEdit.text.toString())) {
                            ToastUtils.showShort("请输入物品实际金额")
                            return@setOnClickListener
                        } else {
                            // toInt() needs the text to be a whole number that fits an Int. For
                            // example 500 is accepted, while 0 or 10001 clear the label and
                            // goodsPrice and show the hint instead.
                            if (goodsMoneyEdit.text.toString().toInt() <= 0 || goodsMoneyEdit.text.toString().toInt() > 10000) {
                                ToastUtils.showShort("物品保价范围在1-10000之间")
                                // Clearing goodsPrice means the next quote sends an empty
                                // goods_price, the same as when nothing was ever insured.
                                uu_order_offer.text = ""
                                goodsPrice = ""
                                uu_order_offer.hint = "未保价物品最高赔付3倍跑腿费"
                            } else {
                                // The same text goes to the label and to goodsPrice, so the server
                                // receives exactly what was typed.
                                uu_order_offer.text = goodsMoneyEdit.text.toString()
                                goodsPrice = goodsMoneyEdit.text.toString()
                            }
                        }
                        // Runs for both accepted and out-of-range amounts, so the price always
                        // reflects the state after this confirm.
                        getOrderAmount()
                        dialog?.dismiss()
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 增加小费
     */
    private fun showAddMoneyDialog() {
        // Another bottom sheet with a dimmed backdrop; it writes the typed tip only into the
        // uu_add_tip label, and neither quote request in this class reads that label.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.uu_errand_add_money) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val addMoney = v.findViewById<EditText>(R.id.uu_add_tip_money)
                    v.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.dismiss()
                    }
                    v.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        if (ToolsUtils.isNullString(addMoney.text.toString()) && addMoney.text.toString()
                                .toInt() > 0
                        ) {
                            ToastUtils.showShort("小费金额最低1元")
                        } else {
                            dialog?.dismiss()
                            // The dialog closes before the label is updated, the same order used
                            // by the other dialogs here.
                            uu_add_tip.text = addMoney.text.toString()
                        }
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * Builds the payment-method sheet. A channel string is recorded when a radio button in the
     * group is checked, and the pay button then starts the quote-then-pay chain.
     */
    private fun showPayDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_pay) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val rbAlibabaPay = v.findViewById<RadioButton>(R.id.rb_alibaba_pay)
                    val rbBalancePay = v.findViewById<RadioButton>(R.id.rb_balance_pay)
                    val rbWechatPay = v.findViewById<RadioButton>(R.id.rb_wechat_pay)

                    // These three radio buttons are hidden; selection is read from the group's
                    // other ids, which the listener below maps to channel strings.
                    rbAlibabaPay.visibility = View.GONE
                    rbWechatPay.visibility = View.GONE
                    rbBalancePay.visibility = View.GONE

                    // The stored strings are sent as pay_channel, and uuRechargeBalance compares
                    // against the WeChat one to choose its dedicated path.
                    v.findViewById<RadioGroup>(R.id.rg_pay_type_group)!!
                        .setOnCheckedChangeListener { _, checkedId ->
                            when (checkedId) {
                                R.id.pay_wallet_rb -> payChannel =
                                    "wallet_mode"
                                R.id.pay_wechat_rb -> payChannel =
                                    "wexinpay_mode"
                                R.id.pay_alipay_rb -> payChannel =
                                    "alipay_mode"
                            }
                        }

                    // With no channel recorded, a toast is shown and the sheet stays open. Because
                    // payChannel is kept from an earlier dialog, a previous choice also satisfies
                    // this check.
                    v.findViewById<Button>(R.id.order_pay_btn)!!.setOnClickListener {
                        if (payChannel == null) {
                            ToastUtils.showShort("请选择支付方式")
                        } else {
                            dialog?.dismiss()
                            // Payment does not use the existing token directly; it always fetches
                            // a new quote first.
                            getOrderNeetPayAmount()
                        }
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }
}
