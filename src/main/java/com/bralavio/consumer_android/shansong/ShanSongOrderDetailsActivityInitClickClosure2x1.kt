/*
 * Fetches the cancellation remarks for the activity's order, hides the progress indicator and asks
 * the user to confirm in a dialog. Confirming sends the abort request in the activity's lifecycle
 * scope, then reloads the order details behind a wait dialog.
 */
package com.bralavio.consumer_android.shansong

import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.shansong.json.SSOrderCancelRemarks
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ShanSongOrderDetailsActivityInitClickClosure2x1(private val activity: ShanSongOrderDetailsActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If this request fails, the exception leaves invoke before disProgress runs.
        val remarks = RxHttp.postForm("shansong/preAbortOrder")
            .add("issOrderNo", activity.orderNumber)
            .toParser<SSOrderCancelRemarks>(object : ResponseParser<SSOrderCancelRemarks>() {})
            .await()

        activity.disProgress()
        // The dialog message is the server-supplied remarks.desc, not fixed text.
        MessageDialog.show("提示", remarks.desc, "确定", "取消").setOkButtonClickListener { _, _ ->
            activity.rxLifeScope.launch({
                RxHttp.postForm("shansong/abortOrder")
                    .add("issOrderNo", activity.orderNumber)
                    .toParser<String>(object : ResponseParser<String>() {})
                    .await()

                // Runs only if abortOrder succeeds. On failure the error lambda shows the
                // throwable, and no refresh happens.
                WaitDialog.show(activity, "加载中...")
                activity.getOrderDetail()
            }, {
                it.show()
            })

            false
        }
    }
}
