/*
 * Builds an error handler bound to one dialog, so the dialog is closed on failure before the error
 * is shown.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.InputDialog

fun loadPartnerPwdError(baseDialog: InputDialog): (Throwable) -> Unit = {
    baseDialog.dismiss()
    show(it)
}
