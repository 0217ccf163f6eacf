/*
 * Error callback for DaDaOrderDetailsActivity that hides its progress through disProgress and then
 * passes the throwable to show.
 */
package com.bralavio.consumer_android.dada

import com.renvivex.newcarv3.api.show

internal class DaDaOrderDetailsActivityGetOrderDetailClosure1x1x2(private val activity: DaDaOrderDetailsActivity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        //隐藏进度
        activity.disProgress()
        show(throwable)
    }
}
