/*
 * Submits a password for a partner order mode. If the request does not finish normally, none of
 * the later steps run. Otherwise it closes the input dialog, shows the mode name, selects the mode
 * and reloads its details.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.widget.TextView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.InputDialog
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewMainActivity.loadPartnerPwdCoroutine(
    inputStr: String,
    orderModeCode: String,
    baseDialog: InputDialog,
    name: String
) {
    RxHttp.postForm("order/getOrderModeSubmit").add("password", inputStr)
        .add("order_mode_code", orderModeCode)
        .toParser(LoadPartnerPwdResponseParser()).await()
    // The dialog is closed only after `await` returns. The reply body is discarded.
    baseDialog.dismiss()
    findViewById<TextView>(R.id.cooperation_mode_top).text = name
    chosePartnerMode(orderModeCode)
    loadOrderModeDetailsInfo(orderModeCode)
    // A new price estimate is fetched only when `endAddressDrag` is set.
    if (endAddressDrag) {
        loadEstimatedPrice()
    }
}
