package com.bralavio.consumer_android.designated_driver.aty.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.WtStatusBarUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

class NewOrderChoosePayActivity : BaseNoTitleActivity() {

    private var dataOrderDetails: DataOrderDetails? = null

    private var finishAmount: String? = null

    internal var orderCode: String? = null

    private var subPrice = "0"

    internal var coupon_code = ""


    internal fun wxPay(result: String) {
        val wxInfo = getGson().fromJson(result, DataWxInfo::class.java)
        val wxInfoImplement = WXPayInfoImpli()
        wxInfoImplement.timestamp = wxInfo.timestamp
        wxInfoImplement.sign = wxInfo.paySign
        wxInfoImplement.prepayId = wxInfo.prepayid
        wxInfoImplement.partnerid = wxInfo.partnerid
        wxInfoImplement.appid = wxInfo.appid
        wxInfoImplement.nonceStr = wxInfo.noncestr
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

    internal fun goOrderEvaluateAty() {
        if (dataOrderDetails != null) {
            val bundle = Bundle()
            bundle.putString("order_code", orderCode)
            bundle.putString("isEvaluate", "1")
            bundle.putString("city_tag", city_tag)
            startActivity(OrderListDetailsActivity::class.java, bundle)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) return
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

            if (ToolsUtils.isNullString(couponCode)) {
                findViewById<TextView>(R.id.coupon_num).setText("暂不使用")
                coupon_code = ""
                findViewById<TextView>(R.id.all_car_cost).setText(finishAmount)
            } else {
                findViewById<TextView>(R.id.coupon_num).setText(subPrice)
                coupon_code = couponCode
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

    internal var city_tag: String? = null
    internal fun showPrivacyDialog(driverPhone: String) {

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
        customDialog.setMaskColor(
            ContextCompat.getColor(this@NewOrderChoosePayActivity, R.color.transparent60))
            .show()
    }


}
