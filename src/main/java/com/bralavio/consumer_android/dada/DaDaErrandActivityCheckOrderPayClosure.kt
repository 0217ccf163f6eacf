/*
 * Asks mine/checkOrderPay whether the order is paid. Only when is_pay equals the string "1" does
 * it show a success toast and pass the activity's deliveryNo to addAfterQuery.
 */
package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay
import com.bralavio.consumer_android.utils.ToastUtils

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// 检查第三方订单是否付款成功
internal class DaDaErrandActivityCheckOrderPayClosure(
    private val orderId: String,
    private val activity: DaDaErrandActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("mine/checkOrderPay")
            .add("order_id", orderId)
            .toParser(object : ResponseParser<DataCheckOrderPay>() {})
            .await()
        // Any other value, including null or "0", does nothing, so there is no toast and no
        // follow-up query.
        if (data.is_pay == "1") {
            ToastUtils.showShort("支付成功")
            activity.addAfterQuery(activity.deliveryNo)
        }
    }
}
