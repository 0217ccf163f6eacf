/*
 * Confirms the goods return for the activity's order with a form POST, then shows a completion
 * toast and closes the screen.
 */
package com.bralavio.consumer_android.shansong

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ShanSongOrderDetailsActivityGetOrderDetailClosure1x1x1(private val activity: ShanSongOrderDetailsActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("shansong/confirmGoodsReturn")
            .add("issOrderNo", activity.orderNumber)
            .toParser<String>(object : ResponseParser<String>() {})
            .await()
        // Reached only after await returns. A failed request or parse throws out of invoke, so the
        // toast and finish are skipped and the activity stays open.
        ToastUtils.show("订单已完成")
        activity.finish()
    }
}
