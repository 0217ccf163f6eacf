/*
 * Error callback that closes the wait dialog, reports the error and still starts the "1000"
 * recharge in wexinpay_mode.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog

internal class BillWebActivityShowPayDialogClosure1x4(private val activity: BillWebActivity) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        WaitDialog.dismiss(activity)
        it.show()
        activity.loadRechargeBalance("1000", "wexinpay_mode")
    }
}
