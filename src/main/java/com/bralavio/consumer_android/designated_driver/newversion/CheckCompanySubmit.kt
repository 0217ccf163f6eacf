/*
 * Posts the order code to the company-submit check and stores the result in isCompanyFlag once
 * progress is dismissed.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewMainActivity.checkCompanySubmit(orderCode: String) {
    val oepnData = RxHttp.postForm("order/checkCompanySubmit")
        .add("order_code", orderCode)
        .setDomainTonormalIfAbsent()
        .toParser(CompanyCheckParser())
        .await()
    // This runs only after await returns, so a thrown request error skips it and propagates to the
    // caller.
    disProgress()
    isCompanyFlag = "1" == oepnData.is_true_company
}
