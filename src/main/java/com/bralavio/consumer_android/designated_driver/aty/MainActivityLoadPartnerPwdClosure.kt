/*
 * Submits a partner password for an order mode and, once the server accepts it, closes the input
 * dialog and switches the activity to that mode. The activity runs this suspend block, and a
 * failure goes to the paired error handler in MainActivityLoadPartnerPwdClosure2.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.widget.TextView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.InputDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MainActivityLoadPartnerPwdClosure(
    private val inputStr: String,
    private val orderModeCode: String,
    private val baseDialog: InputDialog,
    private val activity: MainActivity,
    private val name: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Submits the partner password; failures are handled by the caller's error lambda
        RxHttp.postForm("order/getOrderModeSubmit")
            .add("password", inputStr)
            .add("order_mode_code", orderModeCode)
            .toParser<String>(PartnerPwdParser())
            .await()
        // This runs only if the await above returned, so a rejected password leaves the dialog
        // open and the mode unchanged.
        baseDialog.dismiss()
        activity.findViewById<TextView>(R.id.cooperation_mode).text = name
        activity.chosePartnerMode(orderModeCode)
        activity.loadOrderModeDetailsInfo(orderModeCode)
        // The price is re-estimated only when endAddressDrag is true.
        if (activity.endAddressDrag) {
            activity.loadEstimatedPrice()
        }
    }
}
