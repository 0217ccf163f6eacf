/*
 * When the pay-mode lookup fails, closes the wait dialog, shows the error and still starts the
 * 1000 Alipay recharge.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog

class ShowPayDialogErrorHandler(private val activity: H5Activity) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        WaitDialog.dismiss(activity)
        e.show()
        //如果网络请求失败默认调用支付宝支付
        activity.loadRechargeBalance("1000","alipay_mode")
    }
}
