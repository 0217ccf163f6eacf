/*
 * Drives the order payment screen. It loads the order's fare breakdown and the server flags that
 * decide which payment options appear, lets the user pick one channel plus at most one special
 * mode check box, and applies a coupon to the shown total. Pressing pay starts one of five submit
 * paths, chosen by the ticked mode. Depending on openThirdPay and the channel, a path hands off to
 * a mini-program or third-party WeChat flow, or submits the order and routes the reply's parameter
 * to WeChat, Alipay, quick pay or the cashier plugin. Fields such as payChannel, coupon_code,
 * openThirdPay, finishAmount and isThirdPayChannel carry state between the paths and onResume.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MyPayCouponActivity
import com.bralavio.consumer_android.designated_driver.bean.AlipayCouponData
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay
import com.bralavio.consumer_android.designated_driver.bean.DataCouponsList
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen
import com.bralavio.consumer_android.utils.CommonDialog
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.WtStatusBarUtil
import com.google.gson.JsonParser
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.renvivex.newcarv3.api.errorMsg
import com.renvivex.newcarv3.api.show
import com.tellevik.upbc.cashier.TellevikPayChannel
import com.tellevik.upbc.cashier.TellevikPayPlugin
import com.tellevik.upbc.cashier.TellevikPayRequest
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import kotlinx.android.synthetic.main.new_order_choose_pay.*
import org.json.JSONObject
import rxhttp.await
import rxhttp.toResponse
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp
import java.math.BigDecimal
import java.util.HashMap

/**
 * Screen for choosing how an order is paid.
 * 选择支付方式
 * Order pay-choice screen: loads which one-tap, free-start and third-party payment
 * options are enabled and shows or hides them, and starts the payment flow for the
 * chosen channel.
 */
class NewOrderChoosePayActivity : BaseNoTitleActivity() {
    /**
     * Order code read from the "order_code" extra. It is sent with most requests and polled by
     * onResume. Several pay paths force-unwrap it, so paying assumes the screen was opened with
     * extras.
     */
    var orderCode: String? = null
    /**
     * Driver's number, filled only when loadOrderDetails returns. The dial button builds a tel:
     * URI from it.
     */
    var driverPhone: String? = null
    /**
     * Read from the extras, or from MMKV "service_tag" when the extra is empty. It is sent as the
     * service-tag header.
     */
    var service_tag: String? = null
    /**
     * Read from the extras with an MMKV "city_tag" fallback. It is sent as the city-tag header and
     * passed on to the coupon screen and the order details screen.
     */
    var city_tag: String? = null
    /**
     * Chosen channel string: alipay_mode, wexinpay_mode, wallet_mode, ebus_mode, group_mode,
     * coin_mode or china_quick_mode, as set by the click and radio listeners. Null means nothing
     * is chosen, and onPayClick then refuses to go on. Every special-mode check box listener
     * resets it to null, so a channel must be picked after ticking a mode.
     */
    var payChannel: String? = null
    /**
     * Platform coupon sent on submit; an empty string means none. getCouponsData and the 1200
     * result fill it. The group_mode choice and each special-mode toggle clear it.
     */
    var coupon_code: String = ""
    /**
     * Loaded by loadOrderDetails. Its order_mode code is force-unwrapped when the coupon screen
     * opens, so that screen can only open after the details arrive.
     */
    private var dataOrderDetails: DataOrderDetails? = null
    /**
     * Coupons usable for this order. getCouponsData applies the first entry of its can list.
     */
    private var dataCouponsList: DataCouponsList? = null

    /**
     * Raw is_true_company from order/checkCompanySubmit. Only "1" lets the company option come
     * back when a special mode is unticked.
     */
    private var checkCompanySubmit: String? = null//企业支付开关

    /**
     * Filled from the is_true_company field of order/checkCoinSubmit. Only "1" lets the coin
     * option come back when a special mode is unticked.
     */
    private var checkCoinSubmit: String? = null//coin 支付开关

    private var subPrice: String = "0"
    /**
     * Starts as the "finish_amount" extra and is then replaced by the order-details finish_amount.
     * Every total shown in all_car_cost is derived from it.
     */
    private var finishAmount: String? = null   //需要支付的最终价格

    /**
     * Flipped on each tap of the details toggle. Whether the breakdown panel opens is decided by
     * pay_amount_layout's visibility, not by this flag.
     */
    private var isMoreAmount: Boolean = false
    /**
     * Set from is_cooperate_wine in loadOrderDetails. When true it also blocks the coupon picker.
     */
    private var is_con: Boolean = false        //为 true 时不可使用优惠券

    /**
     * Set just before the user is handed to an external or third-party payment flow, and before
     * the Alipay coupon screen opens. onResume then calls checkOrderPay once and clears it.
     */
    var isThirdPayChannel: Boolean = false
    /**
     * Recharge multiplier read from the "times" field of mine/getConfTriplePay. With three-times
     * pay ticked, the total is finishAmount times this value: "58.5" and "3" give 175.5.
     */
    private var serviceTimes: String? = "1"


    /**
     * All five flags start true, so the options stay as laid out until system/is_weixnpay_alipay
     * answers. loadIsOpenZfb then copies the server values in.
     */
    private var alipay: Boolean = true            //支付宝支付开闭状态
    private var wexinpay: Boolean = true       //微信支付开闭状态
    private var ebuspay: Boolean = true      //农信支付开闭状态
    private var walletpay: Boolean = true    //钱包支付开闭状态
    /**
     * Decides whether order_pay_yun_rl, the quick-pay row, is shown at all.
     */
    private var quickpay: Boolean = true      //快捷支付开闭状态

    /**
     * Copied from the same response. Any value other than "0" is shown in the quick-pay reduction
     * label, so "5" puts 5 into that text.
     */
    private var reduction_amount: String = "0"     //优惠金额
    /**
     * Server code from system/isopenthirdpay. The pay paths compare it with "0", "1", "2", "3" and
     * "5" to pick the WeChat or Alipay route. Most paths refresh it before branching; a check made
     * before the refresh sees the last stored value.
     */
    var openThirdPay: String = "0"
    /**
     * Copied from card/getUserCard. Both loadIsCardPay and the card listener use it to preview the
     * total; values other than "0" and "1" leave the total as it was.
     */
    private var card_type: String = "0"//卡类型  0=抵扣起步价  1=全额免单
    /**
     * Card record from card/getUserCard. cardPayOrder sends it as card_details_code and also adds
     * it to its third-party WeChat map.
     */
    private var card_details_code:String = ""
    /**
     * Comes from the "starting_amount" extra, then is replaced by
     * order_synchronization.starting_amount. It is subtracted from finishAmount when the card type
     * is "0".
     */
    private var starting_amount: String? = ""
    /**
     * "0" lets the order use coupons and the extra pay options. It is also sent with the submit
     * requests.
     */
    var is_cooperate_wine: String = "0"
    /**
     * This field and the six below are copied from the launching intent's extras in initData.
     */
    private var allBillAmount : String? = null
    private var serverTime : String? = null
    private var orderStartTime :String? = null
    private var orderFinishTime :String? = null
    private var fareRule : String? = null
    private var finishCalRule : String? = null
    private var projectJson : String? = null
    var coupon_package_num: Int = 0
    var isSelectCoupon: Boolean = false

    /**
     * Wires the screen in a fixed order. It reads the extras and starts loadOrderDetails, which in
     * turn starts the coupon and option checks. It then reads the remaining extras, starts
     * initRequest and attaches the listeners. The requests finish later on rxLifeScope, so their
     * view updates can interleave with user taps.
     */
    override fun initData() {
        recharge_back.setOnClickListener {
            finish()
        }
        // Without extras, orderCode stays null and loadOrderDetails is never called. The coupon
        // load and the one-tap, three-times, company, coin and card checks then never start.
        intent.extras?.let {
            orderCode = it.getString("order_code")
            city_tag = it.getString("city_tag")
            service_tag = it.getString("service_tag")
            // An empty extra falls back to the value stored in MMKV. Both tags are needed as
            // headers by the requests started below.
            if (TextUtils.isEmpty(city_tag)) {
                city_tag = MMKVUtils.decodeString("city_tag")
            }
            if (TextUtils.isEmpty(service_tag)) {
                service_tag = MMKVUtils.decodeString("service_tag")
            }
            // Paired with the disProgress in loadOrderDetails, which runs on both success and
            // failure.
            showProgress("获取订单信息")
            loadOrderDetails(orderCode)

        }
        // getStringExtra returns null for absent keys, so these fields may stay null.
        allBillAmount = intent.getStringExtra("allBillAmount")
        starting_amount = intent.getStringExtra("starting_amount")
        serverTime = intent.getStringExtra("serverTime")
        // Only a first value: loadOrderDetails overwrites finishAmount with the server value.
        finishAmount = intent.getStringExtra("finish_amount")
        orderStartTime = intent.getStringExtra("orderStartTime")
        orderFinishTime = intent.getStringExtra("orderFinishTime")
        projectJson = intent.getStringExtra("projectJson")
        fareRule = intent.getStringExtra("fareRule")
        finishCalRule = intent.getStringExtra("finishCalRule")
        // Runs alongside loadOrderDetails rather than after it. Both rely on orderCode and the
        // tags read above.
        initRequest()

        // The coupon picker opens only when no special mode is ticked, the order is not
        // cooperative and the channel is not group_mode. It starts MyPayCouponActivity with
        // request 1200 and con_type "0", and onActivityResult applies the chosen coupon.
        coupon_num.setOnClickListener {
            if (one_pay_check.isChecked || three_pay_check.isChecked || free_start_pay_check.isChecked || card_pay_check.isChecked || is_con || payChannel == "group_mode") {
                ToastUtils.showShort("此活动不可使用优惠券")
            } else {
                val bundle = Bundle()
                bundle.putString("order_code", orderCode)
                bundle.putString("con_type", "0")
                bundle.putString("city_tag", city_tag)
                // Force-unwrapped, so a tap before loadOrderDetails has returned throws here.
                bundle.putString("order_mode_code", dataOrderDetails!!.order_mode.order_mode_code)
                startActivityForResult(
                    MyPayCouponActivity::class.java,
                    1200,
                    bundle
                )
            }
        }
        // The dial intent runs inside rxLifeScope, so an exception such as no app handling
        // ACTION_DIAL reaches the error lambda and is shown as a toast.
        pay_driver_call_phone.setOnClickListener {
            rxLifeScope.launch({
                // 拨打司机电话
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$driverPhone")))
            }, {
                ToastUtils.showShort(it.message.toString())
            })
        }

        // Toggles the fare breakdown panel, choosing the branch by its current visibility, and
        // swaps the arrow icon to match.
        order_details_look_more.setOnClickListener {
            isMoreAmount = !isMoreAmount
            if (pay_amount_layout.visibility == View.GONE) {
                pay_amount_layout.visibility = View.VISIBLE
                val drawable = ContextCompat.getDrawable(this@NewOrderChoosePayActivity, R.mipmap.arrow_top)
                order_details_look_more.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            } else {
                pay_amount_layout.visibility = View.GONE
                val drawable = ContextCompat.getDrawable(this@NewOrderChoosePayActivity, R.mipmap.arrow_down)
                order_details_look_more.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }

        // The quick-pay button sits outside order_pay_group, so the group is cleared first to keep
        // one visible choice. clearCheck makes the group listener fire with id -1, which matches
        // no branch, so payChannel is then set here.
        order_pay_yun.setOnClickListener {
            order_pay_group.clearCheck()
            order_pay_yun.isChecked = true
            payChannel = "china_quick_mode"

        }

        // Each branch sets payChannel. All except the card quick-pay button also untick
        // order_pay_yun, keeping the outside button and the group exclusive. A clearCheck from the
        // other listeners arrives here as -1 and changes nothing.
        order_pay_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.order_pay_ali -> {
                    payChannel = "alipay_mode"
                    order_pay_yun.isChecked = false
                }
                R.id.order_pay_wechat -> {
                    payChannel = "wexinpay_mode"
                    order_pay_yun.isChecked = false
                }
                R.id.order_pay_wallet -> {
                    payChannel = "wallet_mode"
                    order_pay_yun.isChecked = false
                }
                R.id.order_pay_nong -> {
                    payChannel = "ebus_mode"
                    order_pay_yun.isChecked = false
                }
                // Company pay drops any coupon: the label is replaced, coupon_code is emptied and
                // the total resets to finishAmount. The coupon picker also refuses to open while
                // this channel is chosen.
                R.id.order_pay_company -> {
                    payChannel = "group_mode"
                    coupon_num.text = "此活动不可使用优惠券"
                    coupon_code = ""
                    all_car_cost.text = finishAmount
                    order_pay_yun.isChecked = false

                }
                R.id.order_pay_jzb -> {
                    payChannel = "coin_mode"
                    order_pay_yun.isChecked = false

                }
                // Maps to the same channel as order_pay_yun but leaves that button's state alone.
                R.id.card_order_pay_yun -> {
                    payChannel = "china_quick_mode"
                }
            }
        }

        // Any toggle of three-times pay clears the group selection, payChannel and the coupon.
        // When ticked, it unticks the other modes first. Each mode whose state changes runs its
        // own listener with false, which re-shows options and resets the total. This listener's
        // total and hiding steps then run afterwards and win.
        three_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            order_pay_group.clearCheck()
            payChannel = null
            coupon_num.text = "此活动不可使用优惠券"
            coupon_code = ""
            if (isChecked) {
                one_pay_check.isChecked = false
                card_pay_check.isChecked = false
                free_start_pay_check.isChecked = false
                if (!ToolsUtils.isNullString(finishAmount) && serviceTimes != null) {
                    all_car_cost.text = (finishAmount!!.toDouble() * serviceTimes!!.toDouble()).toString()
                }
                //隐藏钱包、企业、coin、农信支付方式
                order_pay_wallet.visibility = View.GONE
                order_pay_company.visibility = View.GONE
                order_pay_jzb.visibility = View.GONE
                order_pay_nong.visibility = View.GONE

            } else {
                // Unticking restores only what the server allowed. Company and coin need their "1"
                // flags, nong needs ebuspay, and wallet follows walletpay.
                if (!ToolsUtils.isNullString(checkCompanySubmit) && checkCompanySubmit == "1") {
                    order_pay_company.visibility = View.VISIBLE
                }
                if (!ToolsUtils.isNullString(checkCoinSubmit) && checkCoinSubmit == "1") {
                    order_pay_jzb.visibility = View.VISIBLE
                }
                if (ebuspay) {
                    order_pay_nong.visibility = View.VISIBLE
                }
                if (walletpay) {
                    order_pay_wallet.visibility = View.VISIBLE
                } else {
                    order_pay_wallet.visibility = View.GONE
                }
                // 重新获取优惠券
                getCouponsData()
            }

        }

        // Card pay follows the same reset, exclusive and restore steps as three-times pay; only
        // the total depends on card_type.
        card_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            order_pay_group.clearCheck()
            payChannel = null
            coupon_num.text = "此活动不可使用优惠券"
            coupon_code = ""
            if (isChecked) {
                one_pay_check.isChecked = false
                three_pay_check.isChecked = false
                free_start_pay_check.isChecked = false
                // Type "0" takes off the starting fare: BigDecimal("58.5") minus BigDecimal("35")
                // is 23.5. A result of zero or below, such as 30 minus 35, shows "0". The
                // difference is exact in BigDecimal before it is turned into a Double for display.
                if ("0"==(card_type)){
                    if (!ToolsUtils.isNullString(finishAmount)) {
                        val company_price = BigDecimal(finishAmount!!).subtract(BigDecimal(starting_amount)).toDouble()
                        if (company_price>0){
                            all_car_cost.text = company_price.toString()
                        }else{
                            all_car_cost.text = "0"
                        }
                    }
                }else if("1"==(card_type)){
                    all_car_cost.text = "0"
                }

                //隐藏钱包、企业、coin、农信支付方式
                order_pay_wallet.visibility = View.GONE
                order_pay_company.visibility = View.GONE
                order_pay_jzb.visibility = View.GONE
                order_pay_nong.visibility = View.GONE

            } else {
                if (!ToolsUtils.isNullString(checkCompanySubmit) && checkCompanySubmit == "1") {
                    order_pay_company.visibility = View.VISIBLE
                }
                if (!ToolsUtils.isNullString(checkCoinSubmit) && checkCoinSubmit == "1") {
                    order_pay_jzb.visibility = View.VISIBLE
                }
                if (ebuspay) {
                    order_pay_nong.visibility = View.VISIBLE
                }
                if (walletpay) {
                    order_pay_wallet.visibility = View.VISIBLE
                } else {
                    order_pay_wallet.visibility = View.GONE
                }
                // 重新获取优惠券
                getCouponsData()
            }
        }

        // One-tap pay resets the total to finishAmount before the branch. Ticking or unticking
        // both drop any coupon deduction from the display.
        one_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            order_pay_group.clearCheck()
            payChannel = null
            coupon_num.text = "此活动不可使用优惠券"
            coupon_code = ""
            all_car_cost.text = finishAmount
            // When ticked, it unticks the other modes. Their listeners run first with false, and
            // the options are then hidden again here.
            if (isChecked) {
                three_pay_check.isChecked = false
                card_pay_check.isChecked = false
                free_start_pay_check.isChecked = false
                //隐藏钱包、企业、coin、农信支付方式
                order_pay_wallet.visibility = View.GONE
                order_pay_company.visibility = View.GONE
                order_pay_jzb.visibility = View.GONE
                order_pay_nong.visibility = View.GONE
            } else {
                if (!ToolsUtils.isNullString(checkCompanySubmit) && checkCompanySubmit == "1") {
                    order_pay_company.visibility = View.VISIBLE
                }
                if (!ToolsUtils.isNullString(checkCoinSubmit) && checkCoinSubmit == "1") {
                    order_pay_jzb.visibility = View.VISIBLE
                }
                if (ebuspay) {
                    order_pay_nong.visibility = View.VISIBLE
                }
                if (walletpay) {
                    order_pay_wallet.visibility = View.VISIBLE
                } else {
                    order_pay_wallet.visibility = View.GONE
                }
                // 重新获取优惠券
                getCouponsData()
            }
        }

        // Same handling as the one-tap box, kept in a separate method.
        free_start_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            onFreeStartPayChecked(buttonView, isChecked)

        }
        // onPayClick decides which submit path runs.
        btn_pay.setOnClickListener {
            onPayClick(it)
        }
    }

    /**
     * Mirrors the one-tap listener: it resets the group, channel, coupon and total, then hides or
     * restores options. Ticking it shows plain finishAmount; only the card and three-times modes
     * compute a different total.
     */
    private fun onFreeStartPayChecked(buttonView: CompoundButton, isChecked: Boolean) {
        order_pay_group.clearCheck()
        payChannel = null
        coupon_num.text = "此活动不可使用优惠券"
        coupon_code = ""
        all_car_cost.text = finishAmount
        // Unticking the others fires their listeners with false, which re-show options. The hiding
        // lines after them restore the hidden state.
        if (isChecked) {
            three_pay_check.isChecked = false
            card_pay_check.isChecked = false
            one_pay_check.isChecked = false
            order_pay_wallet.visibility = View.GONE
            order_pay_company.visibility = View.GONE
            order_pay_jzb.visibility = View.GONE
            order_pay_nong.visibility = View.GONE
        } else {
            if (!ToolsUtils.isNullString(checkCompanySubmit) && "1" == checkCompanySubmit) {
                order_pay_company.visibility = View.VISIBLE
            }
            if (!ToolsUtils.isNullString(checkCoinSubmit) && "1" == checkCoinSubmit) {
                order_pay_jzb.visibility = View.VISIBLE
            }
            if (ebuspay){
                order_pay_nong.visibility=View.VISIBLE
            }
            if (walletpay){
                order_pay_wallet.visibility=View.VISIBLE
            }else{
                order_pay_wallet.visibility=View.GONE
            }
            getCouponsData()
        }
    }

    /**
     * A channel must be chosen first. Ticking a special mode clears payChannel, so the user has to
     * pick the channel after the mode.
     */
    private fun onPayClick(view: View) {
        if (payChannel == null) {
            ToastUtils.showShort("请选择支付方式")
        } else {
            // With no special mode ticked, the normal submit path runs. It is the path that can
            // offer the Alipay coupon dialog.
            if (!three_pay_check.isChecked && !one_pay_check.isChecked && !free_start_pay_check.isChecked && !card_pay_check.isChecked) {
                checkLoadPayOrder()//直接支付
            } else {
                // The boxes untick each other, so at most one branch applies. The order of this
                // when only matters if several were ticked at once.
                when {
                    three_pay_check.isChecked -> {
                        checkLoadPayMoreOrder()
                    }
                    one_pay_check.isChecked -> {
                        checkLoadPayOneOrder()
                    }
                    free_start_pay_check.isChecked -> {
                        checkLoadPayFreeOrder()
                    }
                    card_pay_check.isChecked -> {
                        cardPayOrder()
                    }
                }
            }
        }
    }

    /**
     * Starts the free-start-fare check and the channel flag load, both concurrently with
     * loadOrderDetails.
     */
    private fun initRequest() {
        loadStartingAmountActivity()
        loadIsOpenZfb()
    }

    /**
     * 加载各支付方式是否开启及立减金额
     */
    private fun loadIsOpenZfb() {
        // Runs two requests in sequence in one coroutine: first the channel flags, then the
        // third-party setting. If the first fails, the second is skipped, leaving openThirdPay
        // unchanged and the flags at their defaults.
        rxLifeScope.launch({
            val call2 = RxHttp.postForm("system/is_weixnpay_alipay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .add("order_code", orderCode)
                .setAssemblyEnabled(false)
                .setDomainTonormalIfAbsent()
            // The flags are kept in fields so that later special-mode listeners can restore
            // options from them.
            val checkState = call2.toResponse<OrderPayIsOpen>().await()
            alipay = checkState.alipay
            wexinpay = checkState.wexinpay
            quickpay = checkState.quickpay
            ebuspay = checkState.ebuspay
            walletpay = checkState.wallet
            reduction_amount = checkState.reduction_amount
            if (walletpay){
                order_pay_wallet.visibility=View.VISIBLE
            }else{
                order_pay_wallet.visibility=View.GONE
            }
            // The Alipay and WeChat rows are only hidden here, never shown again, so a true flag
            // keeps the layout's default.
            if (!alipay) {
                order_pay_zfb.visibility = View.GONE
            }
            if (!wexinpay) {
                order_pay_wx.visibility = View.GONE
            }

            // Sent with the same headers as above. The result only updates openThirdPay, which the
            // pay paths use.
            val call3 = RxHttp.postForm("system/isopenthirdpay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .setDomainTonormalIfAbsent()
                .addHeader("service-tag", service_tag)
                .add("order_code", orderCode)
                .setAssemblyEnabled(false)

            val payState = call3.toResponse<DataIsOpenThirdPay>().await()
            openThirdPay = payState.open_third_pay
            //设置是否开启云闪付
            if (quickpay) {
                order_pay_yun_rl.visibility = View.VISIBLE
                if ("0" != reduction_amount) {
                    pay_yun_con.visibility = View.VISIBLE
                    pay_yun_con.text = "至高立减$reduction_amount" + "元"
                } else {
                    pay_yun_con.visibility = View.GONE
                }
            } else {
                order_pay_yun_rl.visibility = View.GONE
            }
            // Only shows the nong option; a false flag leaves it as the layout set it.
            if (ebuspay){
                order_pay_nong.visibility=View.VISIBLE
            }
         }, {
            it.show()
        })
    }
    /**
     * Checks coin pay with order/checkCoinSubmit and runs loadIsCardPay only after that succeeds.
     * On failure the coin option is hidden and the card check never runs.
     */
    private fun loadIsOpenJzb() {
        //校验是否可用币支付
        rxLifeScope.launch({
            val checkState = RxHttp.postForm("order/checkCoinSubmit")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .add("order_code", orderCode)
                .setAssemblyEnabled(false)
                .setDomainTonormalIfAbsent()
                .toResponse<OrderPayIsOpen>()
                .await()
            // The coin endpoint reuses OrderPayIsOpen, so its answer is read from the
            // is_true_company field.
            checkCoinSubmit = checkState.is_true_company
            if ("1" == checkState.is_true_company) {
                // setCompoundDrawables needs explicit bounds, so the icon is sized to a 20dp
                // square first.
                val drawable: Drawable = ContextCompat.getDrawable(this@NewOrderChoosePayActivity, R.mipmap.order_pay_jzb)!!
                drawable.setBounds(0, 0, ToolsUtils.dip2px(20f), ToolsUtils.dip2px(20f))
                order_pay_jzb.setCompoundDrawables(drawable, null, null, null)
                order_pay_jzb.visibility = View.VISIBLE
            } else {
                order_pay_jzb.visibility = View.GONE
            }
            loadIsCardPay()
        }, {
            order_pay_jzb.visibility = View.GONE
            it.show()
        })
    }

    /**
     * Company pay uses the same pattern: is_true_company "1" shows the option, and any other value
     * or an error hides it. The value is kept in checkCompanySubmit for the special-mode
     * listeners.
     */
    private fun loadIsOpenCompany() {
        rxLifeScope.launch(
            {
                var result: OrderPayIsOpen =
                    RxHttp.postForm("order/checkCompanySubmit")
                        .addHeader(
                            "token",
                            MMKVUtils.decodeString("token")
                        )
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader(
                            "platform",
                            "android"
                        )
                        .addHeader(
                            "registration-id",
                            MMKVUtils.decodeString("jPushId")
                        )
                        .addHeader(
                            "app-version",
                            ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity)
                        )
                        .addHeader("port", "consumer")
                        .addHeader("city-tag", city_tag)
                        .addHeader("service-tag", service_tag)
                        .add("order_code", orderCode)
                        .setAssemblyEnabled(false)
                        .setDomainTonormalIfAbsent()
                        .toResponse<OrderPayIsOpen>().await()
                checkCompanySubmit = result.is_true_company
                if ("1" == result.is_true_company) {
                    findViewById<RadioButton>(R.id.order_pay_company).visibility = View.VISIBLE
                } else {
                    findViewById<RadioButton>(R.id.order_pay_company).visibility = View.GONE
                }
            },
            { error ->
                findViewById<RadioButton>(R.id.order_pay_company).visibility = View.GONE
                error.show()
            }
        )
    }

    /**
     * Reads mine/getConfTriplePay as a raw string and parses it by hand. Code "200" with data "1"
     * shows the three-times views and sets the multiplier, and other data hides them. Any other
     * code shows its msg as a toast.
     */
    private fun loadIsOpenThreePay() {
        rxLifeScope.launch(
            {
                var result: String = RxHttp.postForm("mine/getConfTriplePay")
                    .addHeader(
                        "token",
                        MMKVUtils.decodeString("token")
                    )
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader(
                        "platform",
                        "android"
                    )
                    .addHeader(
                        "registration-id",
                        MMKVUtils.decodeString("jPushId")
                    )
                    .addHeader(
                        "app-version",
                        ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity)
                    )
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .add("order_code", orderCode)
                    .setAssemblyEnabled(false)
                    .toStr().await()


                // Parse errors are only printed. If "times" is missing, the views are already
                // visible and serviceTimes keeps its previous value.
                try {
                    val jsonObject = JSONObject(result)
                    val code: String = jsonObject.getString("code")
                    if ("200" == code) {
                        if ("1" == jsonObject.getString("data")) {
                            findViewById<ImageView>(R.id.img_three_pay).visibility = View.VISIBLE
                            findViewById<CheckBox>(R.id.three_pay_check).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.three_pay_no_user_remarks).visibility =
                                View.VISIBLE
                            serviceTimes = jsonObject.getString("times")
                            // The label puts the multiplier in front of its text, so "3" gives a
                            // label starting with 3.
                            findViewById<CheckBox>(R.id.three_pay_check).text =
                                "${serviceTimes}倍充值，可免此单"
                        } else {
                            findViewById<ImageView>(R.id.img_three_pay).visibility = View.GONE
                            findViewById<CheckBox>(R.id.three_pay_check).visibility = View.GONE
                            findViewById<TextView>(R.id.three_pay_no_user_remarks).visibility = View.GONE
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            },
            { error ->
                findViewById<ImageView>(R.id.img_three_pay).visibility = View.GONE
                findViewById<CheckBox>(R.id.three_pay_check).visibility = View.GONE
                findViewById<TextView>(R.id.three_pay_no_user_remarks).visibility = View.GONE
                error.show()
            }
        )
    }


    //查询是否开启第三方支付
    private fun checkLoadPayMoreOrder() {
        // Path for three-times pay. The wait dialog cannot be cancelled; it is dismissed once the
        // third-party setting arrives, or in the error lambda.
        WaitDialog.show(this, "加载中...").setCancelable(false)
        rxLifeScope.launch(
            {
                var result: DataIsOpenThirdPay =
                    RxHttp.postForm("system/isopenthirdpay")
                        .addHeader(
                            "token",
                            MMKVUtils.decodeString("token")
                        )
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader(
                            "platform",
                            "android"
                        )
                        .addHeader(
                            "registration-id",
                            MMKVUtils.decodeString("jPushId")
                        )
                        .addHeader(
                            "app-version",
                            ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity)
                        )
                        .addHeader("port", "consumer")
                        .addHeader("city-tag", city_tag)
                        .addHeader("service-tag", service_tag)
                        .add("order_code", orderCode)
                        .setAssemblyEnabled(false)
                        .setDomainTonormalIfAbsent()
                        .toResponse<DataIsOpenThirdPay>().await()
                // The refreshed value is stored because consumerOrderTriple reads the field to
                // choose its branch.
                openThirdPay = result.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                // WeChat with setting "1", "3" or "5" goes to thirdPayWX with only the order code
                // and channel; the three branches are identical.
                if ("1" == result.open_third_pay && "wexinpay_mode" == payChannel) {
                    // Marks a handoff so that onResume polls checkOrderPay when the user returns.
                    isThirdPayChannel = true
                    var map: HashMap<String, String> = HashMap<String, String>()
                    map.put("order_code", orderCode!!)
                    map.put("pay_channel", "wexinpay_mode")
                    thirdPayWX(
                        "https://consumer.v3.api.example/order/consumerOrderTriple",
                        map,
                        city_tag!!
                    )
                } else if ("3" == result.open_third_pay && "wexinpay_mode" == payChannel) {
                    isThirdPayChannel = true
                    var map: HashMap<String, String> = HashMap<String, String>()
                    map.put("order_code", orderCode!!)
                    map.put("pay_channel", "wexinpay_mode")
                    thirdPayWX(
                        "https://consumer.v3.api.example/order/consumerOrderTriple",
                        map,
                        city_tag!!
                    )
                } else if ("5" == result.open_third_pay && "wexinpay_mode" == payChannel) {
                    isThirdPayChannel = true
                    var map: HashMap<String, String> = HashMap<String, String>()
                    map.put("order_code", orderCode!!)
                    map.put("pay_channel", "wexinpay_mode")
                    thirdPayWX(
                        "https://consumer.v3.api.example/order/consumerOrderTriple",
                        map,
                        city_tag!!
                    )
                } else {
                    // Every other case, including any Alipay choice, goes through
                    // consumerOrderTriple.
                    consumerOrderTriple()
                }
            },
            {
                // On failure the path still continues to consumerOrderTriple, using whatever
                // openThirdPay was stored before.
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderTriple()
            }
        )
    }

    /**
     * Only closes the progress indicator. loadCardPayCost calls it when card/cardPay reports isPay
     * "1".
     */
    private fun paySuccess(){

        disProgress()
    }

    private fun consumerOrderTriple() {
        // Alipay with setting "5" or "3" goes to the mini-program flow with pay_channel
        // "applet_mode". Otherwise order/consumerOrderTriple is posted, and its pay_mode, not
        // payChannel, picks the handler.
        if (("5" == openThirdPay || "3" == openThirdPay) && payChannel.equals("alipay_mode")) {
            //支付宝小程序支付
            val map: MutableMap<String, String> = HashMap()
            map["order_code"] = orderCode!!
            map["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.ridehail-api.example/order/consumerOrderTriple", map, city_tag.toString())
        } else {
            showProgress("支付中...")
            rxLifeScope.launch({
                val success = RxHttp.postForm("order/consumerOrderTriple")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag",service_tag)
                    .add("order_code" , orderCode)
                    .add("pay_channel", payChannel)
                    .setAssemblyEnabled(false)
                    .toResponse<DataOrderPaySuccess>().await()
                disProgress()
                // alipay_mode and wexinpay_mode split again by openThirdPay, and china_quick_mode
                // goes to quickPay. Anything else, including null, opens the order details screen.
                when (success.pay_mode) {
                    "alipay_mode" -> {
                        // Force-unwrapped, so a null parameter throws and ends in the error
                        // lambda.
                        val parameter = success.parameter!!
                        // Alipay splits by openThirdPay. "2" goes through the cashier plugin, "0"
                        // or "3" pass the parameter to aliPay, "1" passes its appPayRequest to
                        // thirdAliPay and "5" passes its qr_code to aliPay5. Any other value
                        // launches nothing.
                        if ("2" == openThirdPay) {
                            //银联收银台支付宝支付
                            isThirdPayChannel = true
                            // The parameter holds a "response" object whose "msgBody" is itself a
                            // JSON string, so it is parsed a second time with Gson to read
                            // chnlUrl.
                            val job = JSONObject(success.parameter)
                            val jsonObject = job.getJSONObject("response")
                            val string = jsonObject.getString("msgBody")
                            val asJsonObject = JsonParser().parse(string).asJsonObject
                            // Only subCode "00000" sends the plugin request. Otherwise nothing is
                            // launched, but isThirdPayChannel is already true, so returning to
                            // this screen still polls the status.
                            if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                                val request = TellevikPayRequest()
                                request.chnlUrl = asJsonObject.get("chnlUrl").asString
                                request.payChannel = TellevikPayChannel.ALIPAY
                                // The plugin callback is ignored; checkOrderPay reads the outcome
                                // from onResume.
                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ -> }
                            }
                        } else if ("0" == openThirdPay || "3" == openThirdPay) {
                            aliPay(parameter)
                        } else if ("1" == openThirdPay) {
                            isThirdPayChannel = true
                            val al = JSONObject(parameter)
                            thirdAliPay(al.getString("appPayRequest"))
                        } else if ("5" == openThirdPay) {
                            isThirdPayChannel = true
                            val al = JSONObject(parameter)
                            aliPay5(al.getString("qr_code"))
                        }
                    }
                    "wexinpay_mode" -> {
                        // WeChat with setting "2" uses the cashier plugin the same way as Alipay.
                        // Any other setting passes the parameter to wxPay.
                        if ("2" == openThirdPay) {
                            //银联收银台微信支付
                            isThirdPayChannel = true
                            val job = JSONObject(success.parameter)
                            val jsonObject = job.getJSONObject("response")
                            val string = jsonObject.getString("msgBody")
                            val asJsonObject = JsonParser().parse(string).asJsonObject
                            if (TextUtils.equals("00000", jsonObject.getString("subCode"))) {
                                val request = TellevikPayRequest()
                                request.chnlUrl = asJsonObject.get("chnlUrl").asString
                                request.payChannel = TellevikPayChannel.WXPAY
                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ -> }
                            }
                        } else {
                            wxPay(success.parameter)
                        }
                    }
                    "china_quick_mode" -> {
                        quickPay(success.parameter)
                    }
                    else -> {
                        goOrderEvaluateAty()
                    }
                }
            }, {
                disProgress()
                it.show()
            })
        }
    }

    /**
     * 查看是否是畅行卡用户
     */
    private fun loadIsCardPay() {
        // Asks card/getUserCard whether the user holds a card. If the card cannot be used for this
        // order, it is shown disabled with a remark. Otherwise the preview total is set and the
        // card mode is ticked automatically. No card, or an error, hides the option.
        rxLifeScope.launch({
            val card = RxHttp.postForm("card/getUserCard")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .setAssemblyEnabled(false)
                .toResponse<DataCard>().await()
            disProgress()
            // Any has value other than "0" counts as owning a card.
            if (card.has != "0") {
                card_type = card.card_type
                card_details_code = card.card_details_code
                findViewById<ImageView>(R.id.img_card_pay).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.card_pay_check).visibility = View.VISIBLE
                findViewById<TextView>(R.id.card_pay_no_user_remarks).visibility = View.VISIBLE
                // With card_state "0" the box is shown but disabled, and return@launch skips the
                // preview and the auto-tick below.
                if ("0" == card.card_state) {
                    //此单不可用畅行卡
                    findViewById<TextView>(R.id.card_pay_no_user_remarks).text = "此单暂不支持畅行卡支付"
                    findViewById<CheckBox>(R.id.card_pay_check).isEnabled = false
                    return@launch
                }
                if ("0" == card_type) {
                    if (!ToolsUtils.isNullString(finishAmount)) {
                        // Type "0" preview: "58.5" minus "35" gives 23.5, and zero or below shows
                        // "0". Plain Double subtraction is used here. The card listener, which
                        // fires when the box is ticked below, recomputes the total with
                        // BigDecimal.
                        val d = finishAmount!!.toDouble() - starting_amount!!.toDouble()
                        if (d > 0.0) {
                            findViewById<TextView>(R.id.all_car_cost).text = d.toString()
                        } else {
                            findViewById<TextView>(R.id.all_car_cost).text = "0"
                        }
                    }
                    findViewById<TextView>(R.id.card_pay_no_user_remarks).text = "使用畅行卡支付此单可免起步价"
                } else if ("1" == card_type) {
                    findViewById<TextView>(R.id.all_car_cost).text = "0"
                    findViewById<TextView>(R.id.card_pay_no_user_remarks).text = "使用畅行卡支付此单金额全免"
                }
                // These resets repeat what the card listener does. They matter when the box is
                // already ticked, because setting isChecked to its current value fires no
                // listener.
                findViewById<RadioGroup>(R.id.order_pay_group).clearCheck()
                payChannel = null
                findViewById<TextView>(R.id.coupon_num).text = "此活动不可使用优惠券"
                coupon_code = ""
                // Ticking fires the card listener, which unticks the other modes, recomputes the
                // total and hides options, including nong.
                findViewById<CheckBox>(R.id.card_pay_check).isChecked = true
                // Hides the same options again after the listener has run.
                findViewById<RadioButton>(R.id.order_pay_wallet).visibility = View.GONE
                findViewById<RadioButton>(R.id.order_pay_company).visibility = View.GONE
                findViewById<RadioButton>(R.id.order_pay_jzb).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_card_pay).visibility = View.GONE
                findViewById<CheckBox>(R.id.card_pay_check).visibility = View.GONE
                findViewById<TextView>(R.id.card_pay_no_user_remarks).visibility = View.GONE
            }
        }, {
            findViewById<ImageView>(R.id.img_card_pay).visibility = View.GONE
            findViewById<CheckBox>(R.id.card_pay_check).visibility = View.GONE
            findViewById<TextView>(R.id.card_pay_no_user_remarks).visibility = View.GONE
            it.show()
        })
    }

    /**
     * Posts the given map to card/cardPay. isPay "1" counts as paid. Otherwise the parameter holds
     * JSON whose nested "parameter" object is serialized back to a string and handed to quickPay.
     */
    private fun loadCardPayCost(maps: HashMap<String, String>) {
        rxLifeScope.launch({
            //等待请求结果 await
            val dataBean = RxHttp.postForm("card/cardPay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().getMd5())
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .addAll(maps)
                .setAssemblyEnabled(false)
                .toResponse<PayCard>().await()
            disProgress()
            if(dataBean.isPay.equals("1")){
                paySuccess()
            }else{
                var jsonObject = JSONObject(dataBean.parameter)
                quickPay(jsonObject.getJSONObject("parameter").toString())
            }
        }, {
            disProgress()
            show(it.errorMsg)
        })
    }

    /**
     *  支持一键支付，调取一键支付
     */
    private fun checkLoadPayOneOrder() {

        // This check uses the stored openThirdPay before any refresh, so it relies on the value
        // from loadIsOpenZfb or an earlier pay attempt. It posts pay_channel "applet_mode" to the
        // one-tap endpoint.
        if (("5" == openThirdPay || "3"  == openThirdPay) && payChannel.equals("alipay_mode")) {
            // 小程序支付
            val params: MutableMap<String, String> = HashMap()
            params.put("order_code",orderCode!!)
            params.put("pay_channel","applet_mode")
            aliPayProgram("https://consumer.api.example/order/consumerOrderAppTriple",params, city_tag.toString())
        } else {
            // 其他的支付方式
            WaitDialog.show(this@NewOrderChoosePayActivity, "加载中...").setCancelable(false)
            rxLifeScope.launch({
                // Refreshes the setting. WeChat with "1", "3" or "5" goes to thirdPayWX;
                // everything else goes to consumerOrderAppTriple, which reads the refreshed field.
                val result = RxHttp.postForm("system/isopenthirdpay")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port",  "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .setDomainTonormalIfAbsent()
                    .add("order_code", orderCode)
                    .setAssemblyEnabled(false)
                    .toResponse<DataIsOpenThirdPay>()
                    .await()
                openThirdPay = result.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                when {
                    result.open_third_pay == "1" && payChannel == "wexinpay_mode" -> {
                        isThirdPayChannel = true
                        val orderPayMap = HashMap<String, String>()
                        orderPayMap["order_code"] = orderCode!!
                        orderPayMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.api.example/order/consumerOrderAppTriple", orderPayMap, city_tag!!)
                    }
                    result.open_third_pay == "3" && payChannel == "wexinpay_mode" -> {
                        isThirdPayChannel = true
                        val orderPayMap = HashMap<String, String>()
                        orderPayMap["order_code"] = orderCode!!
                        orderPayMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.api.example/order/consumerOrderAppTriple", orderPayMap, city_tag!!)
                    }
                    result.open_third_pay == "5" && payChannel == "wexinpay_mode" -> {
                        isThirdPayChannel = true
                        val orderPayMap = HashMap<String, String>()
                        orderPayMap["order_code"] = orderCode!!
                        orderPayMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.api.example/order/consumerOrderAppTriple", orderPayMap, city_tag!!)
                    }
                    else -> {
                        consumerOrderAppTriple()
                    }
                }
            }, {
                // On failure the path still continues to consumerOrderAppTriple with the stored
                // setting.
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderAppTriple()
            })

        }
    }


    /**
     * 加载一键支付的相关数据
     */
    private fun loadIsOpenOnePay() {
        // Reads mine/getConfAppTriplePay by hand. Code "200" with data.is_start "1" shows the
        // one-tap views, any other is_start hides them, and another code shows msg as a toast. A
        // request error hides the views; a parse error is only printed and leaves them as they
        // were.
        rxLifeScope.launch({

            val result = RxHttp.postForm("mine/getConfAppTriplePay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port",  "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .setAssemblyEnabled(false)
                .toStr()
                .await()
            try {
                val jsonObject = JSONObject(result)
                if ("200" == jsonObject.getString("code")) {
                    val dataObject = jsonObject.getJSONObject("data")
                    if ("1" == dataObject.getString("is_start")) {
                        val imgOnePay = findViewById<ImageView>(R.id.img_one_pay)
                        val onePayCheck = findViewById<CheckBox>(R.id.one_pay_check)
                        val onePayNoUserRemarks = findViewById<TextView>(R.id.one_pay_no_user_remarks)
                        imgOnePay.visibility = View.VISIBLE
                        onePayCheck.visibility = View.VISIBLE
                        onePayNoUserRemarks.visibility = View.VISIBLE
                    } else {
                        val imgOnePay = findViewById<ImageView>(R.id.img_one_pay)
                        val onePayCheck = findViewById<CheckBox>(R.id.one_pay_check)
                        val onePayNoUserRemarks = findViewById<TextView>(R.id.one_pay_no_user_remarks)
                        imgOnePay.visibility = View.GONE
                        onePayCheck.visibility = View.GONE
                        onePayNoUserRemarks.visibility = View.GONE
                    }
                } else {
                    ToastUtils.showShort(jsonObject.getString("msg"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, {
            val imgOnePay = findViewById<ImageView>(R.id.img_one_pay)
            val onePayCheck = findViewById<CheckBox>(R.id.one_pay_check)
            val onePayNoUserRemarks = findViewById<TextView>(R.id.one_pay_no_user_remarks)
            imgOnePay.visibility = View.GONE
            onePayCheck.visibility = View.GONE
            onePayNoUserRemarks.visibility = View.GONE

            it.show()
        })
    }


    /**
     *   加载起步价抵扣支付
     */
    private fun loadStartingAmountActivity() {
        // Same handling for the free-start-fare option through mine/getStartingAmountActivity,
        // toggling its image, check box and remark together.
        rxLifeScope.launch(
            {
                val result = RxHttp.postForm("mine/getStartingAmountActivity")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port",  "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .setAssemblyEnabled(false)
                    .toStr()
                    .await()
                try {
                    val jsonObject = JSONObject(result)
                    if ("200" == jsonObject.getString("code")) {
                        val data = jsonObject.getJSONObject("data")
                        if ("1" == data.getString("is_start")) {
                            val imgStartPay = findViewById<ImageView>(R.id.img_free_start_pay)
                            val startCheck = findViewById<CheckBox>(R.id.free_start_pay_check)
                            val freeStartPayNoUserRemarks = findViewById<TextView>(R.id.free_start_pay_no_user_remarks)
                            imgStartPay.visibility = View.VISIBLE
                            startCheck.visibility = View.VISIBLE
                            freeStartPayNoUserRemarks.visibility = View.VISIBLE
                        } else {
                            val imgStartPay = findViewById<ImageView>(R.id.img_free_start_pay)
                            val startCheck = findViewById<CheckBox>(R.id.free_start_pay_check)
                            val freeStartPayNoUserRemarks = findViewById<TextView>(R.id.free_start_pay_no_user_remarks)
                            imgStartPay.visibility = View.GONE
                            startCheck.visibility = View.GONE
                            freeStartPayNoUserRemarks.visibility = View.GONE
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, {
                val imgStartPay = findViewById<ImageView>(R.id.img_free_start_pay)
                val startCheck = findViewById<CheckBox>(R.id.free_start_pay_check)
                val freeStartPayNoUserRemarks = findViewById<TextView>(R.id.free_start_pay_no_user_remarks)
                imgStartPay.visibility = View.GONE
                startCheck.visibility = View.GONE
                freeStartPayNoUserRemarks.visibility = View.GONE

                it.show()
            }
        )

    }

    /**
     *预付费的支付请求
     */
    private fun checkLoadPayFreeOrder() {
        // Free-start path, built like the one-tap path but using order/consumerStartingPrice. The
        // mini-program check here again uses the stored openThirdPay.
        if ((openThirdPay == "5" || openThirdPay == "3") && payChannel.equals("alipay_mode")) {
            val stringMap = HashMap<String, String>()
            stringMap["order_code"] = orderCode!!
            stringMap["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag.toString())
        } else {
            WaitDialog.show(this, "加载中...").setCancelable(false)
            rxLifeScope.launch({
                // Refreshes the setting. WeChat with "1", "3" or "5" goes to thirdPayWX; otherwise
                // consumerOrderAppPayFree runs, and it also runs after an error.
                val systemInformation: DataIsOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .setDomainTonormalIfAbsent()
                    .add("order_code", orderCode)
                    .setAssemblyEnabled(false)
                    .toResponse<DataIsOpenThirdPay>()
                    .await()
                openThirdPay = systemInformation.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                when {
                    "1" == systemInformation.open_third_pay && "wexinpay_mode" == payChannel -> {
                        isThirdPayChannel = true
                        val stringMap = HashMap<String, String>()
                        stringMap["order_code"] = orderCode!!
                        stringMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag!!)
                    }
                    "3" == systemInformation.open_third_pay && "wexinpay_mode" == payChannel -> {
                        isThirdPayChannel = true
                        val stringMap = HashMap<String, String>()
                        stringMap["order_code"] = orderCode!!
                        stringMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag!!)
                    }
                    "5" == systemInformation.open_third_pay && "wexinpay_mode" == payChannel -> {
                        isThirdPayChannel = true
                        val stringMap = HashMap<String, String>()
                        stringMap["order_code"] = orderCode!!
                        stringMap["pay_channel"] = "wexinpay_mode"
                        thirdPayWX("https://consumer.v3.payapi.example/order/consumerStartingPrice", stringMap, city_tag!!)
                    }
                    else -> {
                        consumerOrderAppPayFree()
                    }
                }
            }, onError = {
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderAppPayFree()
            })
        }
    }

    /**
     *  订单支付请求
     */
    private fun consumerOrderAppTriple() {
        // Called after openThirdPay is refreshed, or after that refresh failed. This mini-program
        // check therefore sees the newest stored value, unlike the earlier one in
        // checkLoadPayOneOrder.
        if ((openThirdPay == "5" || openThirdPay == "3") && payChannel.equals("alipay_mode")) {
            val stringMap = HashMap<String, String>()
            stringMap["order_code"] = orderCode!!
            stringMap["pay_channel"] = "applet_mode"
            aliPayProgram("https://consumer.v3.payapi.example/order/consumerOrderAppTriple", stringMap, city_tag.toString())
        } else {
            showProgress("支付中...")
            rxLifeScope.launch({
                val store: DataOrderPaySuccess = RxHttp.postForm("order/consumerOrderAppTriple")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag)
                    .add("order_code", orderCode)
                    .add("pay_channel", payChannel)
                    .setAssemblyEnabled(false)
                    .toResponse<DataOrderPaySuccess>()
                    .await()
                disProgress()
                // WeChat with setting "2" uses the cashier plugin, taking chnlUrl from the JSON
                // string inside response.msgBody; other settings use wxPay. Alipay uses the plugin
                // for "2", aliPay for "0" or "3", thirdAliPay with appPayRequest for "1" and
                // aliPay5 with qr_code for "5". china_quick_mode goes to quickPay, and other
                // pay_modes open the order details.
                when (store.pay_mode) {
                    //微信支付
                    "wexinpay_mode" -> if ("2" == openThirdPay) {
                        isThirdPayChannel = true
                        val json = JSONObject(store.parameter)
                        val jsonn = json.getJSONObject("response")
                        val msgBody = jsonn.getString("msgBody")
                        val element = JsonParser().parse(msgBody)
                        val jsonObj = element.asJsonObject
                        // Without subCode "00000" nothing is launched. isThirdPayChannel stays
                        // true, so onResume still polls.
                        if (TextUtils.equals("00000", jsonn.getString("subCode"))) {
                            val chnlUrl = jsonObj["chnlUrl"].asString
                            val payRequest = TellevikPayRequest()
                            payRequest.chnlUrl = chnlUrl
                            payRequest.payChannel = TellevikPayChannel.WXPAY
                            TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, payRequest) { _, _, _ ->
                                //支付结果不在此处理
                            }
                        }
                    } else {
                        wxPay(store.parameter)
                    }
                    //支付宝支付
                    "alipay_mode" -> {
                        val parameter = store.parameter!!
                        if ("2" == openThirdPay) {
                            isThirdPayChannel = true
                            val json = JSONObject(store.parameter)
                            val jsonn = json.getJSONObject("response")
                            val msgBody = jsonn.getString("msgBody")
                            val element = JsonParser().parse(msgBody)
                            val jsonObj = element.asJsonObject
                            if (TextUtils.equals("00000", jsonn.getString("subCode"))) {
                                val chnlUrl = jsonObj["chnlUrl"].asString
                                val payRequest = TellevikPayRequest()
                                payRequest.chnlUrl = chnlUrl
                                payRequest.payChannel = TellevikPayChannel.ALIPAY
                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, payRequest) { _, _, _ ->
                                    //支付结果不在此处理
                                }
                            }
                        } else if ("0" == openThirdPay || "3" == openThirdPay) {
                            aliPay(parameter)
                        } else if ("1" == openThirdPay) {
                            isThirdPayChannel = true
                            val json = JSONObject(parameter)
                            thirdAliPay(json.getString("appPayRequest"))

                        } else if ("5" == openThirdPay) {
                            isThirdPayChannel = true
                            val json = JSONObject(parameter)
                            aliPay5(json.getString("qr_code"))
                        }
                    }
                    "china_quick_mode" -> {
                        quickPay(store.parameter)
                    }
                    else -> {
                        goOrderEvaluateAty()
                    }
                }
            }, onError = {
                disProgress()
                it.show()
            })
        }
    }

    // Starts the payment for the order and routes the server's answer to the matching
    // payment channel (WeChat, Alipay, quick pay or third-party pay).
    private fun consumerOrderAppPayFree() {

        // The map carries only the order code and "applet_mode". The openThirdPay checked here was
        // just refreshed by checkLoadPayFreeOrder, or left from before if that refresh failed.
        if ((openThirdPay == "5" || openThirdPay == "3") && payChannel == "alipay_mode") {
            // Alipay through the mini-program
            val map: MutableMap<String, String> = HashMap()
            map["order_code"] = orderCode!!
            map["pay_channel"] = "applet_mode"
            aliPayProgram(
                "https://api.example/order/consumerStartingPrice",
                map,
                city_tag.toString()
            )
        } else {
            showProgress("支付中...")
            rxLifeScope.launch({
                // Posts order/consumerStartingPrice with the chosen channel.
                val result = RxHttp.postForm("order/consumerStartingPrice")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", service_tag).add("order_code", orderCode)
                    .add("pay_channel", payChannel)
                    .setAssemblyEnabled(false)
                    .toResponse<DataOrderPaySuccess>().await()
                disProgress()
                // Routing matches consumerOrderAppTriple. Setting "2" uses the cashier plugin
                // through the chnlUrl nested in response.msgBody, and other settings use the SDK
                // or third-party helpers. china_quick_mode uses quickPay, and other pay_modes open
                // the order details.
                when (result.pay_mode) {
                    "wexinpay_mode" -> {

                        if (openThirdPay == "2") {
                            isThirdPayChannel = true
                            val json4 = JSONObject(result.parameter)
                            val response = json4.getJSONObject("response")
                            val msgBody = response.getString("msgBody")
                            val json3 = JsonParser().parse(msgBody).asJsonObject
                            val subCode = response.getString("subCode")
                            if (TextUtils.equals("00000", subCode)) {
                                val URL = json3["chnlUrl"].asString
                                val request = TellevikPayRequest()
                                request.chnlUrl = URL
                                request.payChannel = TellevikPayChannel.WXPAY


                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ ->
                                }
                            }
                        } else {
                            wxPay(result.parameter)
                        }


                    }
                    "alipay_mode" -> {
                        // Force-unwrapped before the branch, so a null parameter throws into the
                        // error lambda.
                        val parameter = result.parameter!!

                        if (openThirdPay == "2") {
                            isThirdPayChannel = true
                            val json4 = JSONObject(result.parameter)
                            val response = json4.getJSONObject("response")
                            val msgBody = response.getString("msgBody")
                            val json3 = JsonParser().parse(msgBody).asJsonObject
                            val subCode = response.getString("subCode")
                            if (TextUtils.equals("00000", subCode)) {
                                val URL = json3["chnlUrl"].asString
                                val request = TellevikPayRequest()
                                request.chnlUrl = URL
                                request.payChannel = TellevikPayChannel.ALIPAY


                                TellevikPayPlugin.sendPayRequest(this@NewOrderChoosePayActivity, request) { _, _, _ ->
                                }
                            }
                        } else {
                            // Any setting other than "0", "1", "2", "3" and "5" launches nothing.
                            if (openThirdPay == "0" || openThirdPay == "3") {
                                //支付宝普通支付
                                aliPay(parameter)
                            } else if ("1" == openThirdPay) {
                                isThirdPayChannel = true
                                val json2 = JSONObject(parameter)
                                val appPayRequest = json2.getString("appPayRequest")
                                thirdAliPay(appPayRequest)
                            } else if ("5" == openThirdPay) {
                                isThirdPayChannel = true
                                val json2 = JSONObject(parameter)
                                val qrCode = json2.getString("qr_code")

                                aliPay5(qrCode) // 支付宝支付
                            }
                        }


                    }
                    "china_quick_mode" -> {
                        quickPay(result.parameter)
                    }
                    else -> goOrderEvaluateAty()
                }
            }, {
                disProgress()
                it.show()
            })
        }
    }

    // Checks whether third-party WeChat pay is open for this order; otherwise looks for an
    // unused Alipay coupon before submitting the order.
    private fun checkLoadPayOrder() {
        // After the setting is refreshed, WeChat with "1", "3" or "5" goes to thirdPayWX, with
        // coupon_code and is_cooperate_wine included. Otherwise the Alipay coupons are fetched,
        // and the user may be prompted before consumerOrderSubmit runs.
        val waitDialog = WaitDialog.show(this, "加载中...")
        waitDialog.setCancelable(false)
        rxLifeScope.launch(
             {  val payThird = RxHttp.postForm("system/isopenthirdpay")
                        .addHeader("token", MMKVUtils.decodeString("token"))
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader("platform", "android")
                        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                        .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                        .addHeader("port", "consumer")
                        .addHeader("city-tag",city_tag)
                        .addHeader("service-tag",service_tag)
                        .add("order_code", orderCode)
                        .setDomainTonormalIfAbsent()
                        .setAssemblyEnabled(false) // 禁用默认拼接的参数
                        .toResponse<DataIsOpenThirdPay>()
                        .await()

                openThirdPay = payThird.open_third_pay
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                if (payThird.open_third_pay == "1"&& payChannel == "wexinpay_mode") {
                    isThirdPayChannel = true
                    var map: MutableMap<String, String> = HashMap()
                    map["order_code"] = orderCode!!
                    map["pay_channel"] = "wexinpay_mode"
                    map["coupon_code"] = coupon_code
                    map["is_cooperate_wine"] = is_cooperate_wine
                    thirdPayWX("https://consumer.v3.api.example/order/consumerOrderSubmit", map, city_tag!!)
                }else if (payThird.open_third_pay == "3"&& payChannel == "wexinpay_mode") {
                    isThirdPayChannel = true
                    var map: MutableMap<String, String> = HashMap()
                    map["order_code"] = orderCode!!
                    map["pay_channel"] = "wexinpay_mode"
                    map["coupon_code"] = coupon_code
                    map["is_cooperate_wine"] = is_cooperate_wine
                    thirdPayWX("https://consumer.v3.api.example/order/consumerOrderSubmit", map, city_tag!!)
                }else if (payThird.open_third_pay == "5"&& payChannel == "wexinpay_mode") {
                    isThirdPayChannel = true
                    var map: MutableMap<String, String> = HashMap()
                    map["order_code"] = orderCode!!
                    map["pay_channel"] = "wexinpay_mode"
                    map["coupon_code"] = coupon_code
                    map["is_cooperate_wine"] = is_cooperate_wine
                    thirdPayWX("https://consumer.v3.api.example/order/consumerOrderSubmit", map, city_tag!!)
                } else {
                    // Queries Coupon/alipayCouponLists. If it fails, the shared error lambda still
                    // submits, without an Alipay coupon.
                    val payChannels = RxHttp.postForm("Coupon/alipayCouponLists")
                        .addHeader("token", MMKVUtils.decodeString("token"))
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader("platform", "android")
                        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                        .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                        .addHeader("port", "consumer")
                        .addHeader("city-tag",city_tag)
                        .addHeader("service-tag",service_tag)
                        .add("order_code", orderCode)
                        .setAssemblyEnabled(false) // 禁用默认拼接的参数
                        .toResponse<AlipayCouponData>()
                        .await()

                    // The prompt appears only when is_use is "1" and Alipay is the channel. Any
                    // other case submits straight away with an empty Alipay coupon code.
                    if (payChannels.is_use =="1"&& payChannel == "alipay_mode") {
                        // The coupon label may show neither of the placeholder texts set by
                        // getCouponsData and onActivityResult. In that case a platform coupon is
                        // applied, and the message about using both kinds of coupon is shown.
                        // Otherwise the message quotes the Alipay coupon's amount.
                        if ("暂不使用" != findViewById<TextView>(R.id.coupon_num).text&&"暂无可用优惠券" != findViewById<TextView>(R.id.coupon_num).text) {
                           CommonDialog.Builder(this@NewOrderChoosePayActivity)
                                .setMessage("九州优惠券与支付宝优惠券不能同时使用, 当前您已选择使用九州优惠券, 是否取消使用支付宝优惠券？")
                                .setNegativeButton("去使用") { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    // Choosing to use it opens MyPayCouponActivity with con_type
                                    // "1" and request 1201, and onActivityResult then submits with
                                    // the returned alicouponcode. The other button submits with
                                    // none.
                                    var bundle=Bundle()
                                    bundle.putString("order_code", orderCode)
                                    bundle.putString("payChannel", payChannel)
                                    bundle.putString("coupon_code", coupon_code)
                                    bundle.putString("con_type", "1")
                                    // Set so that checkOrderPay runs once when this screen resumes
                                    // after the coupon screen.
                                    isThirdPayChannel = true
                                    bundle.putString("order_mode_code", dataOrderDetails!!.order_mode.order_mode_code)
                                    bundle.putString("city_tag", city_tag)
                                    startActivityForResult(MyPayCouponActivity::class.java, 1201,bundle)
                                }.setMessageColor(Color.BLACK).setPositiveButton("不使用"
                                ) { dialogInterface, i -> consumerOrderSubmit("") }.setWith(0.8f).create().show()
                        } else {
                            CommonDialog.Builder(this@NewOrderChoosePayActivity)
                                .setMessage("您有一张" + payChannels.amount + "元支付宝优惠券未使用，是否使用？")
                                .setNegativeButton("去使用"
                                ) { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    var bundle=Bundle()
                                    bundle.putString("order_code", orderCode)
                                    bundle.putString("payChannel", payChannel)
                                    bundle.putString("coupon_code", coupon_code)
                                    bundle.putString("con_type", "1")
                                    bundle.putString("order_mode_code", dataOrderDetails!!.order_mode.order_mode_code)
                                    bundle.putString("city_tag", city_tag)
                                    isThirdPayChannel = true
                                    startActivityForResult(MyPayCouponActivity::class.java, 1201,bundle)
                                }.setMessageColor(Color.BLACK).setPositiveButton("不使用"
                                ) { dialogInterface, i -> consumerOrderSubmit("") }.setWith(0.8f).create().show()
                        }
                    }else{
                        consumerOrderSubmit("")
                    }
                }
            }, {
                // Any failure in the setting or coupon request still submits, with no Alipay
                // coupon.
                WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                it.show()
                consumerOrderSubmit("")
            }
        )
    }

    /*
     * Submits the order paid by card, then asks whether third-party payment is open
     * and starts the matching WeChat, Alipay, quick or applet payment.
     */
    private fun cardPayOrder() {
        showProgress()
        rxLifeScope.launch({
            // Submits the order with card_details_code first. The raw reply is parsed by hand
            // before the third-party setting is queried.
            var result = RxHttp.postForm("order/consumerOrderSubmit")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", service_tag)
                .add("order_code", orderCode)
                .add("pay_channel", payChannel)
                .add("is_cooperate_wine", is_cooperate_wine)
                .add("card_details_code", card_details_code)
                .setAssemblyEnabled(false)
                .toStr()
                .await()
            disProgress()
            try {
                var jsonO = JSONObject(result)
                var code = jsonO.getString("code")
                // The msg check comes first, so a "success" msg opens the order details whatever
                // the code. A code other than "200" shows msg as a toast, and only "200" with
                // another msg goes on to payment.
                if (jsonO.getString("msg") == "success") {
                    goOrderEvaluateAty()
                } else if (code != "200") {
                    var msg = jsonO.getString("msg")
                    ToastUtils.show(msg)
                } else if (code == "200") {
                    var data_ = jsonO.getString("data")
                    // The data is parsed into DataOrderPaySuccess with gson, so its pay_mode and
                    // parameter drive the routing below.
                    var dataOrderPaySuccess =
                        gson.fromJson(data_, DataOrderPaySuccess::class.java)
                    // This request runs inside the try, so a failure here is printed and shown by
                    // the catch instead of reaching the outer error lambda.
                    var dataIsOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
                        .addHeader("token", MMKVUtils.decodeString("token"))
                        .addHeader("hash-key", PostMd5.getInstance().md5)
                        .addHeader("platform", "android")
                        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                        .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                        .addHeader("port", "consumer")
                        .addHeader("city-tag", city_tag)
                        .addHeader("service-tag", service_tag)
                        .add("order_code", orderCode)
                        .setDomainTonormalIfAbsent()
                        .setAssemblyEnabled(false)
                        .toResponse<DataIsOpenThirdPay>().await()

                    openThirdPay = dataIsOpenThirdPay.open_third_pay
                    WaitDialog.dismiss(this@NewOrderChoosePayActivity)
                    // Alipay with "5" or "3" goes to the mini-program. WeChat with "1", "3" or "5"
                    // goes to thirdPayWX with the card code added. Otherwise the submit reply's
                    // pay_mode is routed as in the other paths.
                    if (("5" == openThirdPay || "3" == openThirdPay) && payChannel.equals(
                            "alipay_mode"
                        )
                    ) {
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("applet_mode")
                        aliPayProgram("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag.toString())
                    } else if ("1" ==  dataIsOpenThirdPay.open_third_pay && "wexinpay_mode" == payChannel) {
                        isThirdPayChannel = true
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("wexinpay_mode")
                        params["coupon_code"] = (coupon_code)
                        params["card_details_code"] = card_details_code
                        params["is_cooperate_wine"] = is_cooperate_wine
                        thirdPayWX("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag!!)
                    } else if ("3" ==  dataIsOpenThirdPay.open_third_pay && "wexinpay_mode" == payChannel) {
                        isThirdPayChannel = true
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("wexinpay_mode")
                        params["coupon_code"] = (coupon_code)
                        params["card_details_code"] = card_details_code
                        params["is_cooperate_wine"] = is_cooperate_wine
                        thirdPayWX("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag!!)
                    } else if ("5" ==  dataIsOpenThirdPay.open_third_pay && "wexinpay_mode" == payChannel) {
                        isThirdPayChannel = true
                        val params = HashMap<String, String>()
                        params["order_code"] = (orderCode)!!
                        params["pay_channel"] = ("wexinpay_mode")
                        params["coupon_code"] = (coupon_code)
                        params["card_details_code"] = card_details_code
                        params["is_cooperate_wine"] = is_cooperate_wine
                        thirdPayWX("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag!!)
                    } else {
                        when (dataOrderPaySuccess.pay_mode) {
                            "china_quick_mode" -> {
                                quickPay(dataOrderPaySuccess.parameter)
                            }
                            "alipay_mode" -> {
                                val parameter = dataOrderPaySuccess.parameter!!
                                // Setting "2" reads chnlUrl from the JSON string in
                                // response.msgBody and launches the cashier plugin only for
                                // subCode "00000".
                                if ("2" == openThirdPay) {
                                    isThirdPayChannel = true
                                    var jsonObject = JSONObject(dataOrderPaySuccess.parameter)
                                    var responseObject = jsonObject.getJSONObject("response")
                                    var str2 = responseObject.getString("msgBody")
                                    var obj2 = JsonParser().parse(str2).asJsonObject
                                    var subCode = responseObject.getString("subCode")
                                    if (TextUtils.equals("00000", subCode)) {
                                        var chnl_url = obj2.get("chnlUrl").asString
                                        val request = TellevikPayRequest()
                                        request.chnlUrl = chnl_url
                                        request.payChannel = TellevikPayChannel.ALIPAY
                                        TellevikPayPlugin.sendPayRequest(
                                            this@NewOrderChoosePayActivity,
                                            request
                                        ) { channel, payResult, msg -> }
                                    }
                                } else if ("0" == openThirdPay || "3" == openThirdPay) {
                                    aliPay(parameter)
                                } else if ("1" == openThirdPay) {
                                    isThirdPayChannel = true
                                    val jsonObject = JSONObject(parameter)
                                    thirdAliPay(jsonObject.getString("appPayRequest"))
                                } else if ("5" == openThirdPay) {
                                    isThirdPayChannel = true
                                    val al = JSONObject(parameter)
                                    aliPay5(al.getString("qr_code"))
                                }
                            }
                            "wexinpay_mode" -> {
                                if ("2" == openThirdPay) {
                                    isThirdPayChannel = true
                                    var jsonObject = JSONObject(dataOrderPaySuccess.parameter)
                                    var responseObject = jsonObject.getJSONObject("response")
                                    var str2 = responseObject.getString("msgBody")
                                    var obj2 = JsonParser().parse(str2).asJsonObject
                                    if (TextUtils.equals("00000", responseObject.getString("subCode"))) {
                                        var chnl_url = obj2.get("chnlUrl").asString
                                        val request = TellevikPayRequest()
                                        request.chnlUrl = chnl_url
                                        request.payChannel = TellevikPayChannel.WXPAY
                                        TellevikPayPlugin.sendPayRequest(
                                            this@NewOrderChoosePayActivity,
                                            request
                                        ) { channel, payResult, msg ->
                                        }
                                    }
                                } else {
                                    wxPay(dataOrderPaySuccess.parameter)
                                }
                            }
                            else -> {
                                goOrderEvaluateAty()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.show()
            }
        }, {
            // If the card submit itself fails, control falls back to consumerOrderSubmit with an
            // empty Alipay coupon code.
            disProgress()
            it.show()
            consumerOrderSubmit("")
        })
    }

    /**
     * Alipay with "5" or "3" goes to the mini-program with coupon_code and is_cooperate_wine. When
     * an Alipay coupon code is given, alicouponmodel "1" and that code are added. Otherwise
     * consumerOrderSubmit1 runs in rxLifeScope, whose error lambda hides the progress and shows
     * the error.
     */
    private fun consumerOrderSubmit(alicouponcode: String) {
        // Shown before the branch. The mini-program branch hides it again right after handing off.
        showProgress("支付中...")
        if (("5" == openThirdPay || "3" == openThirdPay) && payChannel.equals(
                "alipay_mode"
            )
        ) {
            val params = HashMap<String, String>()
            params["order_code"] = (orderCode)!!
            params["pay_channel"] = ("applet_mode")
            params["coupon_code"] = (coupon_code)
            params["is_cooperate_wine"] = is_cooperate_wine
            // An empty code leaves both Alipay coupon keys out of the map.
            if(!TextUtils.isEmpty(alicouponcode)){
                params["alicouponmodel"] = "1"
                params["alicouponcode"] = alicouponcode

            }
            aliPayProgram("https://consumer.v3.service.example/order/consumerOrderSubmit", params, city_tag.toString())
            disProgress()
        } else {
            rxLifeScope.launch({
                consumerOrderSubmit1(alicouponcode)
            }, {
                disProgress()
                it.show()
            })
        }
    }

    /**
     * Parses the server parameter into DataWxInfo and copies it field by field, with paySign as
     * sign, prepayid as prepayId and noncestr as nonceStr. Success opens the order details.
     * Failure and cancel only show a toast, so the user stays here to try again.
     */
    internal fun wxPay(result: String?) {
        val wxInfo = gson.fromJson(result, DataWxInfo::class.java)
        val wxInfoImplement = WXPayInfoImpli()
        wxInfoImplement.timestamp = wxInfo.timestamp
        wxInfoImplement.sign = wxInfo.paySign
        wxInfoImplement.prepayId = wxInfo.prepayid
        wxInfoImplement.partnerid = wxInfo.partnerid
        wxInfoImplement.appid = wxInfo.appid
        wxInfoImplement.nonceStr = wxInfo.noncestr
        // package is a Kotlin keyword, hence the backticks.
        wxInfoImplement.packageValue = wxInfo.`package`
        EasyPay.pay(WXPay.getInstance(), this, wxInfoImplement, object : IPayCallback {
            override fun success() {
                ToastUtils.showShort("支付成功")
                goOrderEvaluateAty()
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
     * Passes the whole parameter string as orderInfo to the Alipay SDK through EasyPay. The
     * callbacks behave as in wxPay.
     */
    internal fun aliPay(result: String) {
        val aliPayInfoImplement = AlipayInfoImpli()
        aliPayInfoImplement.orderInfo = result
        EasyPay.pay(AliPay(), this, aliPayInfoImplement, object : IPayCallback {
            override fun success() {
                ToastUtils.showShort("支付成功")
                goOrderEvaluateAty()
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
     * Opens OrderListDetailsActivity with isEvaluate "1" and finishes this screen, so going back
     * does not return to payment.
     */
    internal fun goOrderEvaluateAty() {
        val bundle = Bundle()
        bundle.putString("order_code", orderCode)
        bundle.putString("isEvaluate", "1")
        bundle.putString("city_tag", city_tag)
        startActivity(OrderListDetailsActivity::class.java, bundle)
        finish()
    }

    /**
     * Handles three request codes: 10 for a payment control's result, 1200 for the platform coupon
     * picker and 1201 for the Alipay coupon picker. A null intent returns early for all of them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) return
        // pay_result is compared case-insensitively. A missing value becomes the text "null"
        // through toString and, like any other unknown value, leaves msg empty before the toast.
        if (10 == requestCode && Activity.RESULT_OK == resultCode) {
            /**
             * 处理支付控件返回的支付结果
             */
            val result: String = data.getExtras()?.getString("pay_result").toString()

            var msg = ""

            if (result.equals("success", ignoreCase = true)) {
                msg = "支付成功"
                goOrderEvaluateAty()
            } else if (result.equals("fail", ignoreCase = true)) {
                msg = "支付失败"
            } else if (result.equals("cancel", ignoreCase = true)) {
                msg = "支付取消"
            }
            ToastUtils.showShort(msg)
        }
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {

            subPrice = data.getStringExtra("sub_price").toString()

            val couponCode = data.getStringExtra("coupon_code").toString()

            // isNullString decides whether a coupon was chosen. Without one, the label is reset,
            // coupon_code is emptied and the total goes back to finishAmount.
            if (ToolsUtils.isNullString(couponCode)) {
                findViewById<TextView>(R.id.coupon_num).setText("暂不使用")
                coupon_code = ""
                findViewById<TextView>(R.id.all_car_cost).setText(finishAmount)
            } else {
                findViewById<TextView>(R.id.coupon_num).setText(subPrice)
                coupon_code = couponCode
                // With a coupon, the total is WtStatusBarUtil.sub of finishAmount and the
                // deduction, and a result at or below zero is shown as "0.0". Nothing changes when
                // finishAmount is null.
                val amount = finishAmount
                if (amount != null) {
                    val sub = WtStatusBarUtil.sub(amount.toDouble(), subPrice.toDouble())
                    if (sub <= 0.0) {
                        findViewById<TextView>(R.id.all_car_cost).setText("0.0")
                    } else {
                        findViewById<TextView>(R.id.all_car_cost).setText(sub.toString())
                    }
                }
            }
        }

        // The Alipay coupon picker's result goes straight into consumerOrderSubmit, with the
        // returned code or an empty one.
        if (requestCode == 1201 && resultCode == Activity.RESULT_OK) {

            subPrice = data.getStringExtra("sub_price").toString()

            val couponCode = data.getStringExtra("alicouponcode").toString()
            if (ToolsUtils.isNullString(couponCode)) {
                consumerOrderSubmit("")
            } else {
                consumerOrderSubmit(couponCode)
            }
        }
    }

    internal fun showPrivacyDialog(driverPhone: String) {

        // Inflates layout_privacy_call_phone and shows the user's stored phone. Confirming
        // dismisses the dialog and dials the given number through ToolsUtils.dial; cancelling only
        // dismisses.
        val customDialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.layout_privacy_call_phone) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                v.findViewById<TextView>(R.id.cancel_btn)
                    .setOnClickListener {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                v.findViewById<TextView>(R.id.ok_btn)
                    .setOnClickListener {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        ToolsUtils.dial(this@NewOrderChoosePayActivity, driverPhone)
                    }
                v.findViewById<TextView>(R.id.my_phone).text =
                    MMKVUtils.decodeString("user_phone")
            }
        })
        // Dims the background with the transparent60 color before showing.
        customDialog.setMaskColor(
            ContextCompat.getColor(this@NewOrderChoosePayActivity, R.color.transparent60))
            .show()
    }

    private fun loadOrderDetails(order_code: String?) {
        // Loads the order, then fills the driver info and the fare breakdown and sets finishAmount
        // and the total. Only a non-cooperative order ("0") starts the coupon load and the
        // one-tap, three-times, company and coin checks; the coin check in turn starts the card
        // check.
        rxLifeScope.launch({
            dataOrderDetails = RxHttp.postForm("order/getOrderDetails")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader(
                        "registration-id",
                        MMKVUtils.decodeString("jPushId")
                )
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .add("order_code", order_code)
                .setAssemblyEnabled(false)
                .toResponse<DataOrderDetails>()
                .await()
            disProgress()
            dataOrderDetails?.let {
                if (!ToolsUtils.isNullString(it.driver.work_card)) {
                    findViewById<TextView>(R.id.driver_work_card).text = "  工号: " + it.driver.work_card
                }
                findViewById<TextView>(R.id.new_pay_driver_name).text = it.driver.name
                findViewById<TextView>(R.id.pay_driver_age).text = "驾龄" + it.driver.driver_time + "年"
                findViewById<TextView>(R.id.pay_driver_star).text = it.driver.star_point
                driverPhone = it.driver.phone
                // Replaces the extra's value, so the card previews use this server value.
                starting_amount = it.order_synchronization.starting_amount

                findViewById<TextView>(R.id.order_details_amount).text = "${it.order_synchronization.finish_amount}"

                if (it.coupon_amount != null) {
                    // Sum of reductions: card_amount plus coupon_amount, limited_time_offer,
                    // wait_reduction_fee, delay_reduction_fee and consumer_offer. Each null term
                    // after the first counts as zero. For example, card "0", coupon "5", limited
                    // "2" and the rest null give 7.
                    findViewById<TextView>(R.id.youhui_num).text = "${it.order_synchronization.card_amount?.let { BigDecimal(it) }?.add(it.coupon_amount?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.limited_time_offer?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.wait_reduction_fee?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.delay_reduction_fee?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.consumer_offer?.let { BigDecimal(it) } ?: BigDecimal.ZERO)}"
                } else {
                    // Same sum without coupon_amount, used when the order has no coupon amount.
                    findViewById<TextView>(R.id.youhui_num).text = "${it.order_synchronization.card_amount?.let { BigDecimal(it) }?.add(it.order_synchronization.limited_time_offer?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.wait_reduction_fee?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.delay_reduction_fee?.let { BigDecimal(it) } ?: BigDecimal.ZERO)?.add(it.order_synchronization.consumer_offer?.let { BigDecimal(it) } ?: BigDecimal.ZERO)}"
                }
                // A fee row shows its value only when the value is non-empty and parses above
                // zero; "0" or "" hides the row's container. The same test repeats for each row
                // below.
                if (!TextUtils.isEmpty(it.coupon_amount) && it.coupon_amount!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.juan_num).text = "${it.coupon_amount}"
                } else {
                    findViewById<RelativeLayout>(R.id.juan_num_rl).visibility =View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.card_amount) && it.order_synchronization.card_amount!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.card_num).text = "${it.order_synchronization.card_amount}"
                } else {
                    findViewById<RelativeLayout>(R.id.card_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.limited_time_offer) && it.order_synchronization.limited_time_offer!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.limited_num).text = "${it.order_synchronization.limited_time_offer}"
                } else {
                    findViewById<RelativeLayout>(R.id.limited_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.wait_reduction_fee) && it.order_synchronization.wait_reduction_fee!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.wait_price).text = "${it.order_synchronization.wait_reduction_fee}"
                } else {
                    findViewById<RelativeLayout>(R.id.wait_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.consumer_offer) && it.order_synchronization.consumer_offer!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.consumer_price).text = "${it.order_synchronization.consumer_offer}"
                } else {
                    findViewById<RelativeLayout>(R.id.consumer_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.equity_money) && it.order_synchronization.equity_money!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.equity_price).text = "${it.order_synchronization.equity_money}"
                } else {
                    findViewById<RelativeLayout>(R.id.equity_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.delay_reduction_fee) && it.order_synchronization.delay_reduction_fee!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.delay_com_num).text = "${it.order_synchronization.delay_reduction_fee}"
                } else {
                    findViewById<RelativeLayout>(R.id.delay_com_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.distance_amount) && it.order_synchronization.distance_amount!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.juli_num).text = "${it.order_synchronization.distance_amount}"
                } else {
                    findViewById<RelativeLayout>(R.id.juli_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.far_area_amount) && it.order_synchronization.far_area_amount!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.chaoyuan_num).text = "${it.order_synchronization.far_area_amount}"
                } else {
                    findViewById<RelativeLayout>(R.id.chaoyuan_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.wait_amount) && it.order_synchronization.wait_amount!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.wait_num).text = "${it.order_synchronization.wait_amount}"
                } else {
                    findViewById<RelativeLayout>(R.id.wait_price_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.duration_amount) && it.order_synchronization.duration_amount!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.ewai_num).text = "${it.order_synchronization.duration_amount}"
                } else {
                    findViewById<RelativeLayout>(R.id.ewai_num_rl).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.order_synchronization.delay_fee) && it.order_synchronization.delay_fee!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.delay_num).text = "${it.order_synchronization.delay_fee}"
                } else {
                    findViewById<RelativeLayout>(R.id.delay_num_rl).visibility = View.GONE
                }
                // Hourly package orders relabel the first three rows with the package price, the
                // return distance amount and the overtime amount. The far-area row is forced
                // visible for the cross-city amount, and the other-fees, wait, distance and
                // duration rows are hidden. A null hourly_package_time throws here.
                if (it.order_synchronization.hourly_package_time!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.qibutv).setText("包时费")//起步
                    findViewById<TextView>(R.id.qibu_num).setText("" + it.order_synchronization.hourly_package_array.hourly_package_price)//起步价
                    findViewById<TextView>(R.id.lichengtv).setText("超远距离附加费")//里程
                    findViewById<TextView>(R.id.licheng_num).setText("" + it.order_synchronization.hourly_package_array.hourly_package_driver_return_kilometre_amount)//里程费
                    findViewById<TextView>(R.id.shichangtv).setText("包时超时费")//等候费
                    findViewById<TextView>(R.id.shichang_num).setText("" + it.order_synchronization.hourly_package_array.hourly_package_out_time_amount)//等候费
                    findViewById<TextView>(R.id.chaoyuan_num_tv).setText("包时跨城费")
                    findViewById<TextView>(R.id.chaoyuan_num).setText("" + it.order_synchronization.hourly_package_cross_city_amount)
                    findViewById<RelativeLayout>(R.id.chaoyuan_num_rl).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.othernum_ly).visibility = View.GONE//其他费用
                    findViewById<RelativeLayout>(R.id.wait_price_rl).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.juli_num_rl).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.ewai_num_rl).visibility = View.GONE
                } else {
                    // Otherwise the rows show sums. Mileage is distance_amount plus
                    // far_area_amount, so "12" and "3" give 15. Duration is wait_amount plus
                    // duration_amount. Other fees add return trip, sleet, additional services,
                    // consumer_bear, far area, dynamic markup and advance payment.
                    findViewById<TextView>(R.id.qibu_num).setText(it.order_synchronization.starting_amount)
                    findViewById<TextView>(R.id.licheng_num).setText("${it.order_synchronization.distance_amount?.let {
                        BigDecimal(
                            it
                        )
                    }?.add(it.order_synchronization.far_area_amount?.let {
                        BigDecimal(
                            it
                        )
                    } ?: BigDecimal.ZERO)}")
                    findViewById<TextView>(R.id.shichang_num).setText("${it.order_synchronization.wait_amount?.let {
                        BigDecimal(
                            it
                        )
                    }?.add(it.order_synchronization.duration_amount?.let {
                        BigDecimal(
                            it
                        )
                    } ?: BigDecimal.ZERO)}")
                    findViewById<TextView>(R.id.other_num).setText("${it.order_synchronization.return_trip_fee?.let {
                        BigDecimal(
                            it
                        )
                    }?.add(it.order_synchronization.sleet_fee?.let { BigDecimal(it) } ?: BigDecimal.ZERO)
                        ?.add(it.order_synchronization.additional_services_amount?.let {
                            BigDecimal(
                                it
                            )
                        } ?: BigDecimal.ZERO)
                        ?.add(it.order_synchronization.consumer_bear?.let { BigDecimal(it) } ?: BigDecimal.ZERO)
                        ?.add(it.order_synchronization.far_area_amount?.let {
                            BigDecimal(
                                it
                            )
                        } ?: BigDecimal.ZERO)
                        ?.add(it.order_synchronization.dynamic_markup_amount?.let {
                            BigDecimal(
                                it
                            )
                        } ?: BigDecimal.ZERO)
                        ?.add(it.order_synchronization.advance_payment_amount?.let {
                            BigDecimal(
                                it
                            )
                        } ?: BigDecimal.ZERO) }")
                }
                // The displayed total starts as the plain finish amount. For non-cooperative
                // orders, getCouponsData later subtracts the first coupon.
                finishAmount = it.order_synchronization.finish_amount
                findViewById<TextView>(R.id.all_car_cost).text = finishAmount

                is_cooperate_wine = it.is_cooperate_wine
                if (it.is_cooperate_wine == "0") {//非合作订单才可使用优惠券
                    // This progress indicator is closed by loadMyCoupons on success or failure.
                    showProgress("获取可用优惠券...")
                    loadMyCoupons(order_code)
                    loadIsOpenOnePay()
                    loadIsOpenThreePay()
                    loadIsOpenCompany()
                    loadIsOpenJzb()
                    is_con = false
                } else {
                    findViewById<TextView>(R.id.coupon_num).text = "此订单不可使用优惠券"
                    is_con = true
                }
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * 查询可用优惠券
     */
    private fun loadMyCoupons(order_code: String?) {
        // Fetches the first page of ten coupons with status "1" for this order, then applies the
        // first usable one.
        rxLifeScope.launch({
            dataCouponsList = RxHttp.postForm("coupon/couponLists")
                .add("order_code", order_code)
                .add("page", "1")
                .add("status", "1")
                .add("limit", "10")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .setAssemblyEnabled(false)
                .toResponse<DataCouponsList>().await()
            disProgress()
            getCouponsData()
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Applies the first usable coupon only when no special mode is ticked; otherwise the label and
     * total set by the mode stay. With a coupon, the total is WtStatusBarUtil.sub of finishAmount
     * and its sub_price, shown as "0.0" at or below zero. With none, the label shows a placeholder
     * and the total resets to finishAmount.
     */
    private fun getCouponsData() {
        if (!one_pay_check.isChecked && !three_pay_check.isChecked && !free_start_pay_check.isChecked && !card_pay_check.isChecked) {
            if (dataCouponsList != null) {
                // Both a positive count and a non-empty result list are required before result[0]
                // is read.
                if (dataCouponsList!!.can.count > 0 && dataCouponsList!!.can.result.isNotEmpty()) {
                    subPrice = dataCouponsList!!.can.result[0].coupon_mode.details.sub_price
                    coupon_num.text = subPrice
                    coupon_code = dataCouponsList!!.can.result[0].coupon_code
                    // If finishAmount is still null, the coupon is recorded but the total is left
                    // as it is.
                    val amount = finishAmount ?: return
                    val subAmount = WtStatusBarUtil.sub(amount.toDouble(), subPrice.toDouble())
                    if (subAmount <= 0) {
                        all_car_cost.text = "0.0"
                    } else {
                        all_car_cost.text = subAmount.toString()
                    }
                } else {
                    coupon_num.text = "暂无可用优惠券"
                    coupon_code = ""
                    all_car_cost.text = finishAmount
                }
            } else {
                coupon_num.text = "暂无可用优惠券"
                coupon_code = ""
                all_car_cost.text = finishAmount
            }
        }
    }

    override fun onResume() {
        super.onResume()
        order_going_map.onResume()
        // If a third-party handoff was flagged, the payment status is polled once and the flag is
        // cleared, so later resumes do not poll again.
        if (isThirdPayChannel) {
            if (orderCode != null) {
                checkOrderPay(orderCode!!)
                isThirdPayChannel = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        order_going_map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters events before destroying the map view.
        unRegisterEvent(this)
        order_going_map.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * 查询订单支付状态
     */
    private fun checkOrderPay(orderId: String) {
        // Sends orderCode as order_id to mine/checkOrderPay. is_pay "1" shows a success toast and
        // opens the order details; any other answer leaves the user on this screen.
        rxLifeScope.launch({
            val data = RxHttp.postForm("mine/checkOrderPay")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@NewOrderChoosePayActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .setAssemblyEnabled(false)
                .add("order_id", orderId)
                .toResponse<DataCheckOrderPay>().await()
            if ("1" == data.is_pay) {
                ToastUtils.showShort("支付成功")
                goOrderEvaluateAty()
            }
        }, {
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun isUseBlackFontWithStatusBar(): Boolean = true

    override fun isUseFullScreenMode(): Boolean = true

    override fun getLayout(): Int = R.layout.new_order_choose_pay
}
