/*
 * Submits the errand order by posting the price token, origin id, receiver and sender details, and
 * three choices read from the activity's views. When the request succeeds, it closes the wait
 * dialog and opens the order details screen with the returned order code and origin id.
 */
package com.bralavio.consumer_android.uu

import android.os.Bundle
import android.widget.TextView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** 提交UU跑腿订单任务 */
internal class UUErrandActivityUuLegworkOrderSubClosure(
    private val priceToken: String,
    private val originId: String,
    private val activity: UUErrandActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // special_type and callme_withtake are sent as 1 only when their view text equals exactly
        // 需要, and as 0 otherwise; all three views are read once, when the request is built.
        RxHttp
            .postForm("uulegwork/uuLegworkOrderSub")
            .add("price_token", priceToken)
            .add("origin_id", originId)
            .add("receiver_phone", activity.endUserPhone)
            .add("receiver", activity.endUserName)
            .add("note", activity.findViewById<TextView>(R.id.uu_add_remarks).text.toString())
            .add("special_type",
                if ("需要" == activity.findViewById<TextView>(R.id.uu_order_insulation).text.toString()) 1 else 0)
            .add("callme_withtake",
                if ("需要" == activity.findViewById<TextView>(R.id.uu_need_call).text.toString()) 1 else 0)
            .add("pubusermobile", activity.startUserPhone)
            .toParser(UuLegworkOrderSubResponseParser())
            .await().run {
                // The wait dialog is dismissed only on success, because a failure thrown by await
                // skips this block.
                WaitDialog.dismiss(activity)
                /* 跳转到跑腿订单详情界面 */
                Bundle().apply {
                    putString("uu_order_code", this@run.ordercode)
                    putString("uu_origin_id", this@run.origin_id)
                }.run {
                    activity.startActivity(UUOrderDetailsActivity::class.java, this)
                    // Finishing this activity removes the submitted form from the back stack.
                    activity.finish()
                }
            }
    }
}
