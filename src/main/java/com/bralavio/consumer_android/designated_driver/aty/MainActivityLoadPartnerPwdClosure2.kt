/*
 * Error handler for the partner-password request. It closes the password dialog and then passes
 * the error to show.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.InputDialog

class MainActivityLoadPartnerPwdClosure2(private val baseDialog: InputDialog) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        baseDialog.dismiss()
        e.show()
    }
}
