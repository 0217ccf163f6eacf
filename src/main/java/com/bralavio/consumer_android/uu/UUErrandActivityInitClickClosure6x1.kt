/*
 * Fetches the goods weight list, then opens the goods info dialog with that result and a fixed
 * list of seven category labels.
 */
package com.bralavio.consumer_android.uu

import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** 获取物品重量列表并显示物品信息弹窗 */
internal class UUErrandActivityInitClickClosure6x1(
    private val activity: UUErrandActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp
            .postForm("uulegwork/getgoodsweigthlist")
            .toParser(GoodsWeightResponseParser())
            .await().also {
                // The labels are built here on each call, and their order is the order the dialog
                // receives.
                listOf("美食", "鲜花", "蛋糕", "手机", "钥匙", "文件", "其他").run {
                    activity.showGoodsInfoDialog(this, it)
                }
            }
    }
}
