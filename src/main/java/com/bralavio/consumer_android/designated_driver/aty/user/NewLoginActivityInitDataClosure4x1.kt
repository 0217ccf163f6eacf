/*
 * Suspending closure that fetches the service phone number from the server and shows it in the
 * activity's dialog, caching a non-empty result in MMKV first.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class NewLoginActivityInitDataClosure4x1(private val activity: NewLoginActivity)
        : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Posts an empty form and suspends until the body is parsed as a String; a thrown error
        // propagates out of invoke.
        val dataCityInfo = RxHttp.postForm("mine/getCityPhoneLists")
            .toParser(object : ResponseParser<String>() {})
            .await()
        if (ToolsUtils.isNullString(dataCityInfo)){
            // No number configured: fall back to the default service number
            activity.showServicePhoneDialog(activity,"40000000000")
        }else{
            // Cached only when non-empty, so the fallback branch never writes to the stored value.
            MMKVUtils.encode("service_phone",dataCityInfo)
            activity.showServicePhoneDialog(activity,dataCityInfo)
        }
    }
}
