/*
 * Posts the order id to check payment and, only when the parsed is_pay equals "1", shows a success
 * toast and asks the activity to submit the errand order.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** 检查订单是否支付成功，成功后提交跑腿订单 */
internal class UUErrandActivityCheckOrderPayClosure(
    private val orderId: String,
    private val activity: UUErrandActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp
            .postForm("mine/checkOrderPay")
            .add("order_id", orderId)
            .toParser(CheckOrderPayResponseParser())
            .await().run {
                if ("1" == is_pay) {
                    ToastUtils.show("支付成功")
                    // Both casts throw if priceToken or originId is null, so the activity must
                    // have set them before this runs.
                    activity.uuLegworkOrderSub(activity.priceToken as String, activity.originId as String)
                }
            }
    }
}
