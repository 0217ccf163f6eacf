/*
 * Failure handler for the goods weight request that only passes the throwable to show.
 */
package com.bralavio.consumer_android.uu

import com.renvivex.newcarv3.api.show

/** 获取物品重量列表失败处理 */
internal object UUErrandActivityInitClickClosure6x2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.show()
    }
}
