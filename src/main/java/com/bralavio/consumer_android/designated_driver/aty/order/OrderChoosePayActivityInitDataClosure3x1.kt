/*
 * Posts the order code to the driver-phone endpoint as a suspend block, then either dials the
 * returned number directly or passes it to the activity's privacy dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.utils.ToolsUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 获取司机电话，直拨或弹出隐私号对话框
 */
class OrderChoosePayActivityInitDataClosure3x1(
    private val activity: OrderChoosePayActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val postForm = RxHttp.postForm("order/getDriverPhone")
            .add("order_code", activity.orderCode)
        val phone = postForm.toParser(DriverPhoneParser()).await()
        // Only the exact string "0" dials directly; any other is_telX value opens the privacy
        // dialog.
        if (phone.is_telX == "0")
            ToolsUtils.dial(activity, phone.phone)
        else
            activity.showPrivacyDialog(phone.phone)
    }
}
