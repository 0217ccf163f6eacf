/*
 * A suspending block that posts the order code to order/checkCompanySubmit and waits for the
 * parsed reply. It then hides the activity's progress indicator and sets isCompanyFlag.
 */
package com.bralavio.consumer_android.designated_driver.aty

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class MainActivityLoadIsOpenCompanyClosure(
    private val orderCode: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isOpenCompany = RxHttp.postForm("order/checkCompanySubmit")
            .add("order_code", orderCode)
            .setDomainTonormalIfAbsent()
            .toParser(IsOpenCompanyParser())
            .await()
        activity.disProgress()
        // Only the exact string "1" gives true. Null or any other value gives false.
        activity.isCompanyFlag = "1" == isOpenCompany.is_true_company
    }
}
