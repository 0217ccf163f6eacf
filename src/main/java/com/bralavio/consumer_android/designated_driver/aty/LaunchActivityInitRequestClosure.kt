/*
 * Coroutine body that fetches the server timestamp, subtracts the local time reading from it, and
 * stores the difference in MMKV under time_key.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataTimestamp
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class LaunchActivityInitRequestClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Await throws if the request fails, so nothing is stored in that case.
        val timestamp = RxHttp.postForm("system/systemTimestamp")
            .setDomainTonormalIfAbsent()
            .toParser(object : ResponseParser<DataTimestamp>() {})
            .await()
            .timestamp
        val second = PostMd5.getUnixTimeMills().toInt()
        // Offset between server time and local time
        val diff = timestamp - second
        // This overwrites any earlier stored value; for example, a server value of 1000 and a
        // local value of 990 store 10.
        MMKVUtils.encode("time_key", diff)
    }
}
