/*
 * Posts the order id to "mine/checkOrderPay" and awaits the response parsed into a payment-status
 * bean. When that bean reports the order as paid, it shows a success toast, closes the shared
 * socket connection, and opens the order screen with order_type "101".
 */
package com.bralavio.consumer_android.run_errand.aty

import android.os.Bundle
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class ErrandOrderPayActivityCheckOrderPayClosure(
    private val orderId: String,
    private val activity: ErrandOrderPayActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("mine/checkOrderPay")
            .add("order_id", orderId)
            .toParser(ErrandOrderPayActivityCheckOrderPayInvokeSuspendInlinedToResponseClosure1x1())
            .await().let {
                // Only the exact string "1" counts as paid, so any other value, including null,
                // leaves the activity unchanged.
                if ("1" == it.is_pay) {
                    ToastUtils.show("支付成功")
                    SocketInstance.getInstance().closeConnect()
                    val bundle = Bundle().apply {
                        putString("order_type", "101")
                    }
                    activity.startActivity(ErrandOrderActivity::class.java, bundle)
                    // Finishing after startActivity drops this pay screen from the back stack.
                    activity.finish()
                }
            }
    }
}
