/*
 * Error callback for the third-pay status request. It closes the wait dialog, reports the error,
 * and still starts the 1000 Alipay recharge.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog

class ThirdPayErrorHandler(private val activity: NoticeDetailsActivity) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        WaitDialog.dismiss(activity)
        it.show()
        activity.loadRechargeBalance("1000", "alipay_mode")
    }
}
