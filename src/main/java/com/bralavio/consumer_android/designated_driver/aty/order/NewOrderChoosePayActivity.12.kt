package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Bundle
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay
import com.bralavio.consumer_android.designated_driver.bean.DataCouponsList
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.WtStatusBarUtil
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.new_order_choose_pay.*
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class NewOrderChoosePayActivity : BaseNoTitleActivity() {


    var city_tag: String? = null
    var isThirdPayChannel: Boolean = false
    private var subPrice: String = "0"
    var coupon_code: String = ""
    var orderCode: String? = null
    private var dataCouponsList: DataCouponsList? = null
    private var finishAmount: String? = null

    /**
     * 查询可用优惠券
     */
    private fun loadMyCoupons(order_code: String) {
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

    private fun getCouponsData() {
        if (!one_pay_check.isChecked && !three_pay_check.isChecked && !free_start_pay_check.isChecked && !card_pay_check.isChecked) {
            if (dataCouponsList != null) {
                if (dataCouponsList!!.can.count > 0 && dataCouponsList!!.can.result.isNotEmpty()) {
                    subPrice = dataCouponsList!!.can.result[0].coupon_mode.details.sub_price
                    coupon_num.text = subPrice
                    coupon_code = dataCouponsList!!.can.result[0].coupon_code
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
