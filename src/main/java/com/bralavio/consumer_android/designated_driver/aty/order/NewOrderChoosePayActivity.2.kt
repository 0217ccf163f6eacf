package com.bralavio.consumer_android.designated_driver.aty.order

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.await
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Screen for choosing how an order is paid.
 */
class NewOrderChoosePayActivity : BaseNoTitleActivity() {

    var orderCode: String? = null
    var coupon_code = ""
    var payChannel: String? = null
    private var checkCompanySubmit: String? = null
    private var checkCoinSubmit: String? = null
    private var wexinpay = true
    private var alipay = true
    private var quickpay = true
    private var ebuspay = true
    private var walletpay = true
    private var reduction_amount = "0"
    fun initData() {
        order_payment_amount.setOnCheckedChangeListener { _, isChecked ->
            order_pay_group.clearCheck()
            payChannel = null
            coupon_num.text = "此活动不可使用优惠券"
            coupon_code = ""
            all_car_cost.text = finishAmount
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
        bt_commit.setOnClickListener {
            if (payChannel == null) {
                ToastUtils.showShort("请选择支付方式")
            } else {
                if (!three_pay_check.isChecked && !one_pay_check.isChecked && !free_start_pay_check.isChecked && !card_pay_check.isChecked) {
                    checkLoadPayOrder()//直接支付
                } else {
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
    }


    private fun initRequest() {
        loadStartingAmountActivity()
        loadIsOpenZfb()
    }

    /**
     * 加载各支付方式是否开启及立减金额
     */
    private fun loadIsOpenZfb() {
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
            if (!alipay) {
                order_pay_zfb.visibility = View.GONE
            }
            if (!wexinpay) {
                order_pay_wx.visibility = View.GONE
            }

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
            if (ebuspay){
                order_pay_nong.visibility=View.VISIBLE
            }
         }, {
            it.show()
        })
    }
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
            checkCoinSubmit = checkState.is_true_company
            if ("1" == checkState.is_true_company) {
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


    var city_tag: String? = null
    var service_tag: String? = null
    private var finishAmount: String? = null
    var openThirdPay="0"
}
