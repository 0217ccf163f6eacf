/*
 * Cancels an inspection order by posting its code, then closes the optional bottom dialog, hides
 * the activity's progress and stores the given type as the activity's clickType.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.kongzue.dialogx.dialogs.BottomDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 签约用户主动取消订单
 */
internal class InspectOrderGoingActivityLoadInspectConsumerCancelClosure(
    private val inspectionOrderCode: String,
    private val dialog: BottomDialog?,
    private val activity: InspectOrderGoingActivity,
    private val type: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("inspection_order/inspectionConsumerCancel")
            .add("inspection_order_code", inspectionOrderCode)
            .setDomainTonormalIfAbsent()
            .toParser(object : ResponseParser<String>() {})
            .await()
        // These steps run only after await returns; if the request throws, the dialog stays open
        // and clickType keeps its old value.
        dialog?.dismiss()
        activity.disProgress()
        activity.clickType = type
    }
}
