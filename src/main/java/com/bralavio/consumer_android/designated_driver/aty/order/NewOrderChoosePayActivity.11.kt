package com.bralavio.consumer_android.designated_driver.aty.order

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp
import java.math.BigDecimal

class NewOrderChoosePayActivity : BaseNoTitleActivity() {

    private var dataOrderDetails: DataOrderDetails? = null
    var city_tag: String? = null//城市标记
    var driverPhone: String? = null
    private var finishAmount: String? = null
    var is_cooperate_wine: String? = "0"
    private var is_con: Boolean = false
    private var starting_amount: String? = ""
    private fun loadOrderDetails(order_code: String) {
        rxLifeScope.launch({
            dataOrderDetails = RxHttp.postForm("order/getOrderDetails")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().md5)
                .addHeader("platform", "android")
                .addHeader(
                        "registration-id",
                        MMKVUtils.decodeString("jPushId")
                )
                .addHeader("app-version", ToolsUtils.getAppVersionName(this))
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
                starting_amount = it.order_synchronization.starting_amount

                findViewById<TextView>(R.id.order_details_amount).text = "${it.order_synchronization.finish_amount}"

                if (it.coupon_amount != null) {
                    findViewById<TextView>(R.id.youhui_num).text = "${it.order_synchronization.card_amount?.let { BigDecimal(it) }?.add(it.coupon_amount?.let { BigDecimal(it) })?.add(it.order_synchronization.limited_time_offer?.let { BigDecimal(it) })?.add(it.order_synchronization.wait_reduction_fee?.let { BigDecimal(it) })?.add(it.order_synchronization.delay_reduction_fee?.let { BigDecimal(it) })?.add(it.order_synchronization.consumer_offer?.let { BigDecimal(it) })}"
                } else {
                    findViewById<TextView>(R.id.youhui_num).text = "${it.order_synchronization.card_amount?.let { BigDecimal(it) }?.add(it.order_synchronization.limited_time_offer?.let { BigDecimal(it) })?.add(it.order_synchronization.wait_reduction_fee?.let { BigDecimal(it) })?.add(it.order_synchronization.delay_reduction_fee?.let { BigDecimal(it) })?.add(it.order_synchronization.consumer_offer?.let { BigDecimal(it) })}"
                }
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
                    findViewById<TextView>(R.id.qibu_num).setText(it.order_synchronization.starting_amount)
                    findViewById<TextView>(R.id.licheng_num).setText("${it.order_synchronization.distance_amount?.let {
                        BigDecimal(
                            it
                        )
                    }?.add(it.order_synchronization.far_area_amount?.let {
                        BigDecimal(
                            it
                        )
                    })}")
                    findViewById<TextView>(R.id.shichang_num).setText("${it.order_synchronization.wait_amount?.let {
                        BigDecimal(
                            it
                        )
                    }?.add(it.order_synchronization.duration_amount?.let {
                        BigDecimal(
                            it
                        )
                    })}")
                    findViewById<TextView>(R.id.other_num).setText("${it.order_synchronization.return_trip_fee?.let {
                        BigDecimal(
                            it
                        )
                    }?.add(it.order_synchronization.sleet_fee?.let { BigDecimal(it) })
                        ?.add(it.order_synchronization.additional_services_amount?.let {
                            BigDecimal(
                                it
                            )
                        })
                        ?.add(it.order_synchronization.consumer_bear?.let { BigDecimal(it) })
                        ?.add(it.order_synchronization.far_area_amount?.let {
                            BigDecimal(
                                it
                            )
                        })
                        ?.add(it.order_synchronization.dynamic_markup_amount?.let {
                            BigDecimal(
                                it
                            )
                        })
                        ?.add(it.order_synchronization.advance_payment_amount?.let {
                            BigDecimal(
                                it
                            )
                        }) }")
                }
                finishAmount = it.order_synchronization.finish_amount
                findViewById<TextView>(R.id.all_car_cost).text = finishAmount

                is_cooperate_wine = it.is_cooperate_wine()
                if (it.is_cooperate_wine() == "0") {//非合作订单才可使用优惠券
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

}
