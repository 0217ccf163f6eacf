/*
 * Acts as an error callback for the activity: hides its wait dialog, shows the throwable, then
 * calls loadRechargeBalance with fixed arguments.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog

internal class NoticeDetailsActivityShowPayDialogClosure1x4(private val activity: NoticeDetailsActivity) :
    ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        WaitDialog.dismiss(activity)
        throwable.show()
        activity.loadRechargeBalance("1000", "wexinpay_mode")
    }

}
