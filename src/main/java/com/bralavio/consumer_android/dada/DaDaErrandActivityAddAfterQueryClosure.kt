/*
 * Posts the delivery number to dada/addAfterQuery, then closes the activity's wait dialog and
 * opens DaDaOrderDetailsActivity with the returned origin_id under the key origin_id, before
 * finishing the current activity.
 */
package com.bralavio.consumer_android.dada

import android.os.Bundle

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.uu.json.DataUULegworkOrderSub
import com.kongzue.dialogx.dialogs.WaitDialog

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// 新增达达订单
internal class DaDaErrandActivityAddAfterQueryClosure(
    private val deliveryNo: String?,
    private val activity: DaDaErrandActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("dada/addAfterQuery")
            .add("deliveryNo", deliveryNo)
            .toParser(object : ResponseParser<DataUULegworkOrderSub>() {})
            .await()
        // These steps run only after await returns; if await throws, the wait dialog stays open
        // and no navigation happens.
        WaitDialog.dismiss(activity)
        val b = Bundle()
        b.putString("origin_id", data.origin_id)
        activity.startActivity(DaDaOrderDetailsActivity::class.java, b)
        activity.finish()
    }
}
