/*
 * Loads the waiting-time billing rules for the current order and shows them in the activity's
 * wait_recycler grid.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.adapter.WaitAdapter
import com.bralavio.consumer_android.designated_driver.bean.WaitBean

import kotlinx.coroutines.CoroutineScope

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

/**
 * 获取司机等时计费规则
 */
class OrderGoingActivityOnCreateWaitTimerOnTickClosure2x1x1x1(
    private val activity: OrderGoingActivity,
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val waitList = RxHttp.postForm("Deductionrule/getWaitDeductionRuleInfo")
            .add("order_code", activity.orderCode)
            .toResponse<WaitBean>()
            .await()
        // The span count equals the number of rules, so every rule sits in a single row; for
        // example, 3 rules give 3 columns. An empty list gives a span count of 0, which
        // GridLayoutManager rejects with an exception.
        activity.findViewById<RecyclerView>(R.id.wait_recycler).layoutManager = GridLayoutManager(activity, waitList.size)
        val adapter = WaitAdapter()
        activity.findViewById<RecyclerView>(R.id.wait_recycler).adapter = adapter
        adapter.setList(waitList)
    }
}
