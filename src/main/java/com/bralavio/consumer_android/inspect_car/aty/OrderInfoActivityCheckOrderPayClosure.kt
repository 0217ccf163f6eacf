/*
 * Posts the order id to the mine/checkOrderPay endpoint and waits for the parsed reply. Only when
 * that reply reports payment does it show a toast and leave the order screen for the matching
 * screen.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.os.Bundle
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay
import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class OrderInfoActivityCheckOrderPayClosure(
    private val orderId: String,
    private val activity: OrderInfoActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("mine/checkOrderPay")
            .add("order_id", orderId)
            .toParser(object : ResponseParser<DataCheckOrderPay>() {})
            .await()
        // Only the exact string "1" counts as paid. Any other value, including null, leaves the
        // activity open and shows no message.
        if ("1" == data.is_pay) {
            ToastUtils.showShort("支付成功")
            var bundle = Bundle()
            bundle.putString("inspection_order_code", activity.inspectOrderCode)
            activity.startActivityNoFast(MatchingActivity::class.java, bundle)
            activity.finish()
        }
    }
}
