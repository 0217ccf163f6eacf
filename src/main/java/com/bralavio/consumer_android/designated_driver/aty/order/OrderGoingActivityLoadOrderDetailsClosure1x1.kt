/*
 * Fetches the driver's phone number for the current order. It then either dials the number
 * directly or passes it to the activity's privacy dialog, depending on the is_telX flag.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.designated_driver.bean.DataPhone
import com.bralavio.consumer_android.utils.ToolsUtils

import kotlinx.coroutines.CoroutineScope

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

/**
 * 拨打司机电话
 */
class OrderGoingActivityLoadOrderDetailsClosure1x1(
    private val activity: OrderGoingActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("order/getDriverPhone")
            .add("order_code", activity.orderCode).toResponse<DataPhone>().await()
        // Only the exact value "0" dials directly; every other value goes to the privacy dialog.
        if (data.is_telX == "0") {
            ToolsUtils.dial(activity, data.phone)
        } else {
            activity.showPrivacyDialog(data.phone)
        }
    }
}
