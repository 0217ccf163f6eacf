/*
 * Suspend callback for DaDaOrderDetailsActivity that posts origin_id to "dada/confirmGoods", waits
 * for a String response, then shows a toast and finishes the activity, which happens only after
 * await returns.
 */
package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class DaDaOrderDetailsActivityGetOrderDetailClosure1x1x1(
    private val activity: DaDaOrderDetailsActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("dada/confirmGoods")
            .add("order_id", activity.origin_id)
            .toParser(object : ResponseParser<String>() {})
            .await()
        ToastUtils.showShort("订单已完成")
        activity.finish()
    }
}
