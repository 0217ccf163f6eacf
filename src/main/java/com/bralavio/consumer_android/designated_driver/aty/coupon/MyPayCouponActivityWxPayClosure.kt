/*
 * A payment callback with the same bodies as the AliPay one: each outcome only shows one short
 * toast. failed ignores code and message, so every failure shows the same text.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.bralavio.consumer_android.utils.ToastUtils
import com.xgr.easypay.callback.IPayCallback

class MyPayCouponActivityWxPayClosure internal constructor() : IPayCallback {

    override fun success() {
        ToastUtils.showShort("支付成功")
    }

    override fun failed(code: Int, message:String) {
        ToastUtils.showShort("支付失败")
    }

    override fun cancel() {
        ToastUtils.showShort("支付取消")
    }
}
