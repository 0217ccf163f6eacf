/*
 * A suspend block that posts the order code to order/delOrder and waits for the reply parsed by
 * DeleteOrderParser. It then hides the activity's progress and removes the adapter row at
 * position.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 功能：删除订单
 * order/delOrder
 */
internal class OrderListActivityLoadDeleteItemClosure(
    private val orderCode: String,
    private val activity: OrderListActivity,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("order/delOrder")
                .add("order_code", orderCode)
                .toParser<String>(DeleteOrderParser())
                .await()
        // These steps run only after await returns. If await throws, the progress stays shown and
        // the row stays in the list.
        activity.disProgress()
        activity.orderListAdapter?.removeAt(position)
    }
}
