/*
 * Fetches the driver's phone for the activity's inspectOrderCode with a form POST, then either
 * dials it directly or passes it to the activity's privacy dialog, depending on the returned
 * is_telX flag.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataPhone
import com.bralavio.consumer_android.utils.ToolsUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 拨打司机电话
 */
internal class InspectOrderGoingActivityInitDataClosure10x1(
    private val activity: InspectOrderGoingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val driverPhone = RxHttp.postForm("order/getDriverPhone")
            .add("order_code", activity.inspectOrderCode)
            .toParser(object : ResponseParser<DataPhone>() {})
            .await()

        // Only the exact string "0" dials straight away; every other value sends the number
        // through the privacy dialog.
        if (driverPhone.is_telX == "0") {
            ToolsUtils.dial(activity, driverPhone.phone)
        } else {
            activity.showPrivacyDialog(driverPhone.phone)
        }
    }
}
