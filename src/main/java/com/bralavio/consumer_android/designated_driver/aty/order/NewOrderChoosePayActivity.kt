package com.bralavio.consumer_android.designated_driver.aty.order

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MyPayCouponActivity
import com.bralavio.consumer_android.designated_driver.bean.DataCouponsList
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import kotlinx.android.synthetic.main.activity_new_order_choose_pay.*
import java.math.BigDecimal

class NewOrderChoosePayActivity : BaseNoTitleActivity() {
    var orderCode: String? = null
    var driverPhone: String? = null
    var service_tag: String? = null
    var city_tag: String? = null
    var payChannel: String? = null
    var coupon_code: String = ""
    private var dataOrderDetails: DataOrderDetails? = null
    private var dataCouponsList: DataCouponsList? = null

    private var checkCompanySubmit: String? = null//企业支付开关

    private var checkCoinSubmit: String? = null//coin 支付开关

    private var subPrice: String = "0"
    private var finishAmount: String? = null   //需要支付的最终价格

    private var isMoreAmount: Boolean = false
    private var is_con: Boolean = false        //为 true 时不可使用优惠券

    var isThirdPayChannel: Boolean = false
    private var serviceTimes: String? = "1"


    private var alipay: Boolean = true            //支付宝支付开闭状态
    private var wexinpay: Boolean = true       //微信支付开闭状态
    private var ebuspay: Boolean = true      //农信支付开闭状态
    private var walletpay: Boolean = true    //钱包支付开闭状态
    private var quickpay: Boolean = true      //快捷支付开闭状态

    private var reduction_amount: String = "0"     //优惠金额
    var openThirdPay: String = "0"
    private var card_type: String = "0"//卡类型  0=抵扣起步价  1=全额免单
    private var card_details_code:String = ""
    private var starting_amount: String = ""
    var is_cooperate_wine: String = "0"

    override fun initData() {
        recharge_back.setOnClickListener {
            finish()
        }
        intent.extras?.let {
            orderCode = it.getString("order_code")
            city_tag = it.getString("city_tag")
            service_tag = it.getString("service_tag")
            if (TextUtils.isEmpty(city_tag)) {
                city_tag = MMKVUtils.decodeString("city_tag")
            }
            if (TextUtils.isEmpty(service_tag)) {
                service_tag = MMKVUtils.decodeString("service_tag")
            }
            showProgress("获取订单信息")
            loadOrderDetails(orderCode)

        }
        initRequest()

        coupon_num.setOnClickListener {
            if (one_pay_check.isChecked || three_pay_check.isChecked || free_start_pay_check.isChecked || card_pay_check.isChecked || is_con || payChannel == "group_mode") {
                ToastUtils.showShort("此活动不可使用优惠券")
            } else {
                val bundle = Bundle()
                bundle.putString("order_code", orderCode)
                bundle.putString("con_type", "0")
                bundle.putString("city_tag", city_tag)
                bundle.putString("order_mode_code", dataOrderDetails!!.order_mode.order_mode_code)
                startActivityForResult(
                    MyPayCouponActivity::class.java,
                    1200,
                    bundle
                )
            }
        }
        pay_driver_call_phone.setOnClickListener {
            rxLifeScope.launch({
                // 拨打司机电话
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$driverPhone")))
            }, {
                ToastUtils.showShort(it.message.toString())
            })
        }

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

        order_pay_yun.setOnClickListener {
            order_pay_group.clearCheck()
            order_pay_yun.isChecked = true
            payChannel = "china_quick_mode"

        }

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
                R.id.card_order_pay_yun -> {
                    payChannel = "china_quick_mode"
                }
            }
        }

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

        card_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            order_pay_group.clearCheck()
            payChannel = null
            coupon_num.text = "此活动不可使用优惠券"
            coupon_code = ""
            if (isChecked) {
                one_pay_check.isChecked = false
                three_pay_check.isChecked = false
                free_start_pay_check.isChecked = false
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

        one_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            order_pay_group.clearCheck()
            payChannel = null
            coupon_num.text = "此活动不可使用优惠券"
            coupon_code = ""
            all_car_cost.text = finishAmount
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

        free_start_pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            onFreeStartPayChecked(buttonView, isChecked)

        }
        btn_pay.setOnClickListener {
            onPayClick(it)
        }
    }
}
