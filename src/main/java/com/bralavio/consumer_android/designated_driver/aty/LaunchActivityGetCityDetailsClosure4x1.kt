/*
 * Coroutine body for LaunchActivity that posts a form request, waits for it, then opens
 * NewMainActivity and finishes the launch activity so Back does not return to it.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class LaunchActivityGetCityDetailsClosure4x1(
    private val activity: LaunchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("legwork_order/getzhaoshang")
            .setDomainTonormalIfAbsent()
            .toParser(object : ResponseParser<String>() {})
            .await()
        // This runs only once await returns without throwing.
        activity.startActivityNoFast(NewMainActivity::class.java, null)
        activity.finish()
    }
}
