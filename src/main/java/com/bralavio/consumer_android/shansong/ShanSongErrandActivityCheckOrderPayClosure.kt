/*
 * Suspend block that asks mine/checkOrderPay whether order_id has been paid. Only when is_pay
 * equals "1" does it show a success toast and pass the activity's deliveryNo to addAfterQuery to
 * place the delivery order. Any other is_pay value, including null, does nothing.
 */
package com.bralavio.consumer_android.shansong

import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay
import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

// Checks whether the order is paid and, if so, places the delivery order.
internal class ShanSongErrandActivityCheckOrderPayClosure(
    private val orderId: String,
    private val activity: ShanSongErrandActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("mine/checkOrderPay")
            .add("order_id", orderId)
            .toResponse<DataCheckOrderPay>()
            .await()
            .run {
                if ("1" == is_pay) {
                    ToastUtils.show("支付成功")
                    activity.addAfterQuery(activity.deliveryNo)
                }
            }
    }
}
