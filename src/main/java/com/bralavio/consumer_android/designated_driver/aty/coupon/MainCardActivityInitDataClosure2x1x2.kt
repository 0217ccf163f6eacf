/*
 * Error callback for a MainCardActivity request: it dismisses the activity's WaitDialog, then
 * passes the throwable to show.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog

internal class MainCardActivityInitDataClosure2x1x2(val activity: MainCardActivity)  : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        WaitDialog.dismiss(activity)
        show(throwable)
    }

}
