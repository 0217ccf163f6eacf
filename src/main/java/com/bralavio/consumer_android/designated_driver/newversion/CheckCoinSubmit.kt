/*
 * Posts the order code to the coin-submit check, then records the server's answer in isCoinFlag
 * after dismissing progress.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewMainActivity.checkCoinSubmit(orderCode: String) {
    val oepnData = RxHttp.postForm("order/checkCoinSubmit")
        .add("order_code", orderCode)
        .setDomainTonormalIfAbsent()
        .toParser(CoinCheckParser())
        .await()
    disProgress()
    // Only the exact string "1" sets the flag; null or any other value leaves it false.
    isCoinFlag = "1" == oepnData.is_true_company
}
