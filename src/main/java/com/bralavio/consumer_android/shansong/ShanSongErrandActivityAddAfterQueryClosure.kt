/*
 * Suspend block that posts the delivery number to shansong/orderPlace and waits for the parsed
 * DataOrderPlace. It then closes the wait dialog and passes orderNo and orderNumber in a Bundle to
 * ShanSongOrderDetailsActivity. The dialog is dismissed only on this success path; a failed await
 * throws out of invoke.
 */
package com.bralavio.consumer_android.shansong

import android.os.Bundle
import com.bralavio.consumer_android.shansong.json.DataOrderPlace
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

// Places the order for the delivery number and opens its details page.
internal class ShanSongErrandActivityAddAfterQueryClosure(
    private val deliveryNo: String?,
    private val activity: ShanSongErrandActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("shansong/orderPlace")
            .add("issOrderNo", deliveryNo)
            .toResponse<DataOrderPlace>()
            .await()
            .let {
                WaitDialog.dismiss(activity)
                Bundle().apply {
                    putString("orderNo", it.orderNo)
                    putString("orderNumber", it.orderNumber)
                }.apply {
                    activity.startActivity(ShanSongOrderDetailsActivity::class.java, this)
                }
                // Finishing after the details page starts keeps the errand screen off the back
                // stack.
                activity.finish()
            }
    }
}
