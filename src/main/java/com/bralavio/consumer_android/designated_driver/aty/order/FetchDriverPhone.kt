/*
 * Fetches the driver's phone number for the current order and, depending on is_telX, either dials
 * it at once or shows the privacy dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.designated_driver.bean.DataPhone
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewOrderChoosePayActivity.fetchDriverPhone() {
    // It sends the same headers as the order submit and is parsed by InitDataPhoneParser; an
    // exception from await propagates to the caller.
    val response = RxHttp.postForm("order/getDriverPhone")
        .addHeader("token", MMKVUtils.decodeString("token"))
        .addHeader("hash-key", PostMd5.getInstance().getMd5())
        .addHeader("platform", "android")
        .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
        .addHeader("app-version", ToolsUtils.getAppVersionName(this))
        .addHeader("port", "consumer")
        .addHeader("city-tag", city_tag)
        .addHeader("service-tag", service_tag)
        .add("order_code", orderCode)
        .setAssemblyEnabled(false)
        .toParser<DataPhone>(InitDataPhoneParser())
        .await()
    // Only the exact string "0" dials directly; any other value shows the privacy dialog instead.
    if (response.is_telX.equals("0")) {
        ToolsUtils.dial(this, response.phone)
    } else {
        showPrivacyDialog(response.phone)
    }
}
