/*
 * A suspending block that posts the order code to order/checkCoinSubmit and waits for the parsed
 * reply. It then hides the progress indicator and sets isCoinFlag.
 */
package com.bralavio.consumer_android.designated_driver.aty

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class MainActivityLoadIsOpenJzbClosure(
    private val orderCode: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isOpenJzb = RxHttp.postForm("order/checkCoinSubmit")
            .add("order_code", orderCode)
            .setDomainTonormalIfAbsent()
            .toParser(IsOpenJzbParser())
            .await()
        activity.disProgress()
        // Like the company check, this reads the reply's is_true_company field. Only "1" gives
        // true.
        activity.isCoinFlag = "1" == isOpenJzb.is_true_company
    }
}
