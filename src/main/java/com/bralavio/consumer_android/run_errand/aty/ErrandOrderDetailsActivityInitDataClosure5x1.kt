/*
 * Coroutine body that posts a form request to mine/getCityPhoneLists, parses the reply as a String
 * and opens the activity's service-phone dialog with it. If ToolsUtils.isNullString flags the
 * reply, the fixed fallback number is shown instead.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ErrandOrderDetailsActivityInitDataClosure5x1(private val activity: ErrandOrderDetailsActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val servicePhone = RxHttp.postForm("mine/getCityPhoneLists").toParser<String>(object :
            ResponseParser<String>() {}).await()
        if (ToolsUtils.isNullString(servicePhone)) {
            // No phone from the server: fall back to the default service number
            activity.showServicePhoneDialog(activity, "40000000000")
        } else {
            // The number is cached only on this branch, so the fallback number is never written
            // under service_phone.
            MMKVUtils.encode("service_phone", servicePhone)
            activity.showServicePhoneDialog(activity, servicePhone)
        }
    }
}
