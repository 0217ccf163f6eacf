/*
 * Payment result callback that only shows a toast for success, failure or cancel; the failure code
 * and message are never displayed.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.bralavio.consumer_android.utils.ToastUtils
import com.xgr.easypay.callback.IPayCallback

/**
 * 微信支付回调
 */
class WxPayCallback : IPayCallback {

    override fun success() {
        ToastUtils.show("支付成功")
    }

    override fun failed(code: Int, message: String?) {
        ToastUtils.show("支付失败")
    }

    override fun cancel() {
        ToastUtils.show("支付取消")
    }

}
