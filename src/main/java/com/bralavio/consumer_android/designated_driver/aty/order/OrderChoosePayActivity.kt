/*
 * Shows the unpaid order's driver and fee breakdown, lets the user pick a coupon and starts
 * payment through Alipay or WeChat. initData loads the order details with the order code from the
 * intent, and then the coupons. Three config requests run alongside that load: one toggles the
 * three_pay button, and two set isCompanyFlag and isCoinFlag. The coupon screen returns through
 * onActivityResult (request 1200), which updates coupon_code, subPrice and the shown total. Both
 * submit methods choose a route from the server's pay_mode, and every successful route ends in
 * goOrderEvaluateAty, which forwards the fees and closes this screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MyPayCouponActivity
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.ViewAnim
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

class OrderChoosePayActivity : BaseActivity() {
    /**
     * Read from the intent's order_code extra. If the intent has no extras it stays null, so the
     * detail load is skipped, although initRequest still runs.
     */
    var orderCode: String? = null
    /**
     * Filled from the loaded order's driver. showPrivacyDialog takes its number as a parameter
     * instead of reading this field.
     */
    var driverPhone: String? = null
    /**
     * Sent as pay_channel by both submit methods, but no method of this class assigns it, so a
     * caller must set it before submitting.
     */
    var payChannel: String? = null
    /**
     * Tracks whether the fee breakdown is expanded; each tap on pay_look_more flips it.
     */
    private var isMoreAmount = false
    /**
     * Null until loadOrderDetails succeeds. goOrderEvaluateAty checks it to decide whether the fee
     * breakdown can be forwarded.
     */
    private var dataOrderDetails: DataOrderDetails? = null
    /**
     * The total before any coupon. Applying a coupon subtracts from this value, not from the shown
     * total, and removing the coupon restores it.
     */
    var finishAmount: String? = null
    /**
     * The coupon discount as a decimal string. It stays "0" until a coupon result arrives and is
     * forwarded to the evaluation screen.
     */
    var subPrice = "0"
    /**
     * An empty value means no coupon. Only loadPayOrder sends it; loadPayMoreOrder does not.
     */
    var coupon_code = ""//使用的优惠券code
    /**
     * True only when order/checkCompanySubmit returns is_true_company "1"; it is reset to false if
     * the request fails.
     */
    var isCompanyFlag = false//公司池多倍充值是否开启
    /**
     * True only when order/checkCoinSubmit returns is_true_company "1"; it is reset to false if
     * the request fails.
     */
    var isCoinFlag = false//实体加商家是否一体绑定
    override fun getLayout(): Int {
        return R.layout.activity_order_choose_pay
    }

    /**
     * The detail load starts only when extras exist, while initRequest always starts at once. The
     * requests therefore run concurrently, and nothing fixes which finishes first.
     */
    override fun initData() {
        val title: AppCompatTextView = findViewById(R.id.aty_title)
        title.text = "等待支付"
        val bundle = this.intent.extras
        bundle?.let {
            orderCode = it.getString("order_code")
            // This progress is dismissed in loadOrderDetails on both its success and its error
            // path.
            showProgress("获取订单信息")
            loadOrderDetails(orderCode)
        }
        initRequest()
        findViewById<TextView>(R.id.coupon_num).setOnClickListener {
            val bundle1 = Bundle()
            bundle1.putString("order_code", orderCode)
            // The coupon screen gets the order code. Its result is matched on request code 1200 in
            // onActivityResult.
            startActivityForResult(MyPayCouponActivity::class.java, 1200, bundle1)
        }
        findViewById<ImageView>(R.id.pay_driver_call_phone).setOnClickListener {
            // Uses the same two-argument launch as the other requests: the first closure runs the
            // work and the second handles its error.
            rxLifeScope.launch(
                OrderChoosePayActivityInitDataClosure3x1(this),
                OrderChoosePayActivityInitDataClosure3x2(this)
            )
        }
        findViewById<TextView>(R.id.pay_look_more).setOnClickListener {
            // The state is flipped before the branch, so the new value decides whether to expand
            // or collapse.
            isMoreAmount = !isMoreAmount
            if (isMoreAmount) {
                ViewAnim.expand(findViewById<ConstraintLayout>(R.id.pay_amount_layout))
                findViewById<TextView>(R.id.pay_look_more).text = "收起"
            } else {
                ViewAnim.collapse(findViewById<ConstraintLayout>(R.id.pay_amount_layout))
                findViewById<TextView>(R.id.pay_look_more).text = "查看更多"
            }
        }
        findViewById<TextView>(R.id.ok_pay).setOnClickListener {
            // Both pay buttons open the same dialog. ok_pay passes true for isShowBalance and
            // three_pay passes false.
            showPayDialog(true)
        }
        findViewById<TextView>(R.id.three_pay).setOnClickListener {
            showPayDialog(false)
        }
    }

    /**
     * 接口并行请求 返回数据后做数据处理
     */
    private fun initRequest() {
        loadIsOpenThreePay()
        loadIsOpenCompany()
        loadIsOpenJzb()
    }

    /**
     *  实体加商家一体绑定 （九州币支付）
     */
    private fun loadIsOpenJzb() {
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/checkCoinSubmit")
                .add("order_code", orderCode)
                .setDomainTonormalIfAbsent()
                .toParser(OrderChoosePayActivityLoadIsOpenJzbInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            // The literal is on the left, so a null is_true_company compares as false instead of
            // throwing.
            isCoinFlag = "1" == data.is_true_company
        }, {
            isCoinFlag = false
            // The flag is cleared before the error is shown, so a failed check never leaves a
            // stale true.
            it.show()
        })
    }

    /**
     *  公司池多倍充值
     */
    private fun loadIsOpenCompany() {
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/checkCompanySubmit")
                .add("order_code", orderCode)
                .setDomainTonormalIfAbsent()
                .toParser(OrderChoosePayActivityLoadIsOpenCompanyInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            // Same rule as loadIsOpenJzb: only the exact string "1" turns the flag on.
            isCompanyFlag = "1" == data.is_true_company

        }, {
            isCompanyFlag = false
            it.show()
        })
    }

    /**
     *  是否开启多倍充值
     */
    private fun loadIsOpenThreePay() {
        rxLifeScope.launch({
            // The body is read as a raw string because the response carries a top-level times
            // field beside code and data, which this method reads itself.
            val thr = RxHttp.postForm("mine/getConfTriplePay")
                .toStr().await()
            try {
                val jso = JSONObject(thr)
                val code = jso.getString("code")
                if ("200" == code) {
                    // When data is "1", the button is shown and labelled with the server's
                    // multiple; for example, times "3" puts "3" in front of the fixed suffix.
                    if ("1" == jso.getString("data")) {
                        findViewById<TextView>(R.id.three_pay).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.three_pay).text =
                            jso.getString("times") + "倍充值免此单"
                    } else {
                        findViewById<TextView>(R.id.three_pay).visibility = View.GONE
                    }
                } else {
                    // A non-200 code only toasts the server message and leaves the button's
                    // visibility unchanged.
                    val msg = jso.getString("msg")
                    ToastUtils.showShort(msg)
                }
            } catch (e: Exception) {
                // A JSON error such as a missing key is printed and swallowed, and the button
                // keeps its current visibility.
                e.printStackTrace()
            }
        }, {
            // A network failure hides the button, so a multiple that was never confirmed is not
            // offered.
            findViewById<TextView>(R.id.three_pay).visibility = View.GONE
            it.show()
        })
    }

    private fun showPayDialog(isShowBalance: Boolean) {
        // The dialog content comes from the closure, built with the flag and this activity. It is
        // bottom-aligned over a tinted mask.
        CustomDialog.build(OrderChoosePayActivityShowPayDialogClosure(isShowBalance, this))
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }

    /**
     * 多倍充值订单支付
     */
    fun loadPayMoreOrder() {
        rxLifeScope.launch({
            // Sends only order_code and pay_channel. The coupon is not included in this
            // multiple-recharge submission.
            val data = RxHttp.postForm("order/consumerOrderTriple")
                .add("order_code", orderCode)
                .add("pay_channel", payChannel)
                .toParser(OrderChoosePayActivityLoadPayMoreOrderInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            // The string "wexinpay_mode" must match the server spelling exactly. Any unmatched
            // mode skips third-party payment and goes straight to the evaluation screen.
            when (data.pay_mode) {
                "alipay_mode" -> aliPay(data.parameter)
                "wexinpay_mode" -> wxPay(data.parameter)
                else -> goOrderEvaluateAty()
            }

        }, {
            disProgress()
            it.show()
        })
    }

    fun loadPayOrder() {
        rxLifeScope.launch({
            // Same flow as loadPayMoreOrder plus coupon_code; an empty string means no coupon was
            // chosen.
            val data = RxHttp.postForm("order/consumerOrderSubmit")
                .add("order_code", orderCode)
                .add("pay_channel", payChannel)
                .add("coupon_code", coupon_code)
                .toParser(OrderChoosePayActivityLoadPayOrderInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            when (data.pay_mode) {
                "alipay_mode" -> aliPay(data.parameter)
                "wexinpay_mode" -> wxPay(data.parameter)
                else -> goOrderEvaluateAty()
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
        // The parameter is JSON parsed into DataWxInfo, whose fields are copied one by one below.
        // paySign becomes sign, and package is backticked because it is a Kotlin keyword.
        val wxInfo = gson.fromJson(parameter, DataWxInfo::class.java)
        EasyPay.pay(
            WXPay.getInstance(),
            this,
            WXPayInfoImpli().apply {
                timestamp = wxInfo.timestamp
                sign = wxInfo.paySign
                prepayId = wxInfo.prepayid
                partnerid = wxInfo.partnerid
                appid = wxInfo.appid
                nonceStr = wxInfo.noncestr
                packageValue = wxInfo.`package`
            },
            object : IPayCallback {
                // Only success navigates away. failed and cancel just toast, so the user stays
                // here and can submit again.
                override fun success() {
                    ToastUtils.showShort("支付成功")
                    goOrderEvaluateAty()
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
     * 阿里支付
     */
    private fun aliPay(parameter: String?) {
        EasyPay.pay(
            AliPay(),
            this,
            AlipayInfoImpli().apply {
                // The server string is handed to Alipay unchanged as the order info.
                orderInfo = parameter
            },
            object : IPayCallback {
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
     * Both branches call finish(), so going back from the evaluation screen does not return to
     * this payment screen.
     */
    private fun goOrderEvaluateAty() {
        val dateNow = dataOrderDetails
        if (dateNow != null) {
            val bundle = Bundle()
            bundle.putString("order_code", orderCode)
            bundle.putString(
                "starting_amount",
                dateNow.order_synchronization.starting_amount
            )
            bundle.putString(
                "limited_time_offer",
                dateNow.order_synchronization.limited_time_offer
            )
            bundle.putString(
                "duration_amount",
                dateNow.order_synchronization.duration_amount
            )
            bundle.putString(
                "distance_amount",
                dateNow.order_synchronization.distance_amount
            )
            bundle.putString("wait_amount", dateNow.order_synchronization.wait_amount)
            bundle.putString(
                "far_area_amount",
                dateNow.order_synchronization.far_area_amount
            )
            bundle.putString(
                "additional_services_amount",
                dateNow.order_synchronization.additional_services_amount
            )
            bundle.putString(
                "advance_payment_amount",
                dateNow.order_synchronization.advance_payment_amount
            )
            bundle.putString(
                "preferential_amount",
                dateNow.order_synchronization.preferential_amount
            )
            bundle.putString("delay_fee", dateNow.order_synchronization.delay_fee)
            // Reads the shown total, not the finishAmount field. With a 20 coupon on a 100 order
            // this forwards "80.0", not "100".
            bundle.putString("finishAmount", findViewById<TextView>(R.id.all_car_cost).text.toString())
            bundle.putString("subPrice", subPrice)
            startActivity(OrderEvaluateActivity::class.java, bundle)
            finish()
        } else {
            val bundle = Bundle()
            bundle.putString("order_code", orderCode)
            bundle.putString("finishAmount", findViewById<TextView>(R.id.all_car_cost).text.toString())
            bundle.putString("subPrice", subPrice)
            startActivity(OrderEvaluateActivity::class.java, bundle)
            finish()
        }
    }


    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //根据上面发送过去的请求吗来区别
        if (data == null) {
            // Without result data nothing changes: no coupon, discount or total is touched.
            return
        }
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            subPrice = data.getStringExtra("sub_price").toString()
            val couponCode = data.getStringExtra("coupon_code").toString()
            // A blank coupon code means the user dropped the coupon. The icon comes back, the
            // discount display clears and the original total is restored.
            if (ToolsUtils.isNullString(couponCode)) {//取消使用优惠券
                findViewById<TextView>(R.id.coupon_total).text = "0"
                findViewById<TextView>(R.id.coupon_num).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.mipmap.ic_use_coupons),
                    null
                )
                findViewById<TextView>(R.id.coupon_num).text = ""
                coupon_code = ""
                findViewById<TextView>(R.id.all_car_cost).text = finishAmount
            } else {
                // Clears the right-hand icon so the discount amount is shown in its place.
                findViewById<TextView>(R.id.coupon_num).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                findViewById<TextView>(R.id.coupon_total).text = "$subPrice"
                findViewById<TextView>(R.id.coupon_num).text = "$subPrice"
                coupon_code = couponCode
                // Example: finishAmount "100" with subPrice "30" shows "70.0", and with subPrice
                // "120" the total is clamped to "0.0". If finishAmount is still null, the shown
                // total is left as it is.
                if (finishAmount != null) {
                    val aa = finishAmount!!.toDouble()
                    if (aa - subPrice.toDouble() <= 0) {
                        findViewById<TextView>(R.id.all_car_cost).text = "0.0"
                    } else {
                        findViewById<TextView>(R.id.all_car_cost).text =
                            (aa - subPrice.toDouble()).toString()
                    }
                }

            }
        }
    }

    fun showPrivacyDialog(driverPhone: String) {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.layout_privacy_call_phone) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let {
                    it.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                        dialog?.dismiss()
                    }
                    it.findViewById<TextView>(R.id.ok_btn).setOnClickListener {
                        dialog?.dismiss()
                        // The qualified this is needed because a plain this inside the OnBindView
                        // object refers to the anonymous binder, not the activity.
                        ToolsUtils.dial(this@OrderChoosePayActivity, driverPhone)
                    }
                    // Shows the user's own number from the MMKV key user_phone beside the call
                    // prompt.
                    it.findViewById<TextView>(R.id.my_phone)
                        .setText(MMKVUtils.decodeString("user_phone"))
                }
            }
        })
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .show()
    }

    /**
     * 点击查看明细的明细
     */
    private fun loadOrderDetails(orderCode: String?) {
        rxLifeScope.launch({
            // The result is kept in the field because goOrderEvaluateAty later reads its fee
            // breakdown.
            dataOrderDetails = RxHttp.postForm("order/getOrderDetails")
                .add("order_code", orderCode)
                .toParser(OrderChoosePayActivityLoadOrderDetailsInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            disProgress()
            dataOrderDetails?.let {
                findViewById<TextView>(R.id.pay_driver_name).text = it.driver.name
                findViewById<TextView>(R.id.pay_driver_age).text = "驾龄${it.driver.driver_time}年"
                findViewById<TextView>(R.id.pay_driver_star).text = it.driver.star_point
                driverPhone = it.driver.phone
                findViewById<TextView>(R.id.pay_start_amount).text =
                    "¥ ${it.order_synchronization.starting_amount}"
                findViewById<TextView>(R.id.pay_all_amount).text =
                    "¥ ${it.order_synchronization.finish_amount}"
                if (!ToolsUtils.isNullString(it.order_synchronization.limited_time_offer)
                    && it.order_synchronization.limited_time_offer.toDouble() > 0
                ) {
                    findViewById<TextView>(
                        R.id.pay_limited_time_offer_amount_title
                    ).visibility = View.VISIBLE
                    findViewById<TextView>(
                        R.id.pay_limited_time_offer_amount
                    ).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_limited_time_offer_amount).text =
                        "¥ ${it.order_synchronization.limited_time_offer}"
                } else {
                    findViewById<TextView>(
                        R.id.pay_limited_time_offer_amount_title
                    ).visibility = View.GONE
                    findViewById<TextView>(
                        R.id.pay_limited_time_offer_amount
                    ).visibility = View.GONE
                }

                findViewById<TextView>(R.id.pay_duration_amount).text =
                    "¥ ${it.order_synchronization.duration_amount}"
                findViewById<TextView>(R.id.pay_distance_amount).text =
                    "¥ ${it.order_synchronization.distance_amount}"
                findViewById<TextView>(R.id.pay_wait_amount).text =
                    "¥ ${it.order_synchronization.wait_amount}"
                findViewById<TextView>(R.id.pay_far_area_amount).text =
                    "¥ ${it.order_synchronization.far_area_amount}"
                findViewById<TextView>(R.id.pay_additional_services_amount).text =
                    "¥ ${it.order_synchronization.additional_services_amount}"
                findViewById<TextView>(R.id.pay_advance_payment_amount).text =
                    "¥ ${it.order_synchronization.advance_payment_amount}"
                findViewById<TextView>(R.id.pay_preferential_amount).text =
                    "¥ ${it.order_synchronization.preferential_amount}"
                // Stored as the baseline that coupon results subtract from and restore to.
                finishAmount = it.order_synchronization.finish_amount
                findViewById<TextView>(R.id.all_car_cost).text = finishAmount
                showProgress("获取可用优惠券...")
                // Coupons load only after the details succeed, so the coupon request always
                // follows a filled-in screen.
                loadMyCoupons(orderCode)
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * loadOrderDetails之后执行
     */
    private fun loadMyCoupons(order_code: String?) {
        // The error handler dismisses the coupon progress started in loadOrderDetails before
        // showing the error.
        rxLifeScope.launch(OrderChoosePayActivityLoadMyCouponsClosure(order_code, this), {
            disProgress()
            it.show()
        })
    }
}
