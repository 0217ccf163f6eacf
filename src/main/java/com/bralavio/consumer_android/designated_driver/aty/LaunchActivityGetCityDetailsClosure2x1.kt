/*
 * Coroutine body for LaunchActivity that posts a form request, waits for it to finish, and then
 * starts the main screen.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class LaunchActivityGetCityDetailsClosure2x1(
    private val activity: LaunchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The response body is not used; only completion of the request matters.
        RxHttp.postForm("legwork_order/getzhaoshang")
            .setDomainTonormalIfAbsent()
            .toParser(object : ResponseParser<String>() {})
            .await()
        // This line is reached only if await returns, because a failed request throws first and
        // skips it.
        activity.startMainAty()
    }
}
