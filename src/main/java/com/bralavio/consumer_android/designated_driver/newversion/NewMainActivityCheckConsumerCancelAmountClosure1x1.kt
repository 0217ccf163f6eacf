/*
 * Suspending block, run with a CoroutineScope, that fetches the legwork configuration and clears
 * the activity's progress indicator. It then either opens one of two errand screens or toasts that
 * the city lacks the service. Both screens get the activity's serviceStartLat and serviceStartLng,
 * and the non-jiuzhou path also forwards the order flags and the start location text.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.os.Bundle
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.run_errand.aty.ErrandActivity
import com.bralavio.consumer_android.run_errand.aty.RunningErrandActivity
import com.bralavio.consumer_android.run_errand.bean.LegworkConf
import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class NewMainActivityCheckConsumerCancelAmountClosure1x1(private val activity: NewMainActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val value =
            RxHttp.postForm("legwork_order/legworkConf").setDomainTonormalIfAbsent()
                .toParser(object : ResponseParser<LegworkConf>() {}).await()
        // The progress indicator is cleared before branching, so it is hidden whichever screen or
        // toast follows.
        activity.disProgress()
        // The literal is on the left, so a null is_open or any value other than "1" falls through
        // to the toast.
        if ("1" == value.is_open) {
            if (value.is_jiuzhou == "1") {
                BaseApplication.isMainAty = false
                val bundle = Bundle()
                bundle.putDouble("lat", activity.serviceStartLat)
                bundle.putDouble("lng", activity.serviceStartLng)
                activity.startActivity(ErrandActivity::class.java, bundle)
            } else {
                BaseApplication.isMainAty = false
                val bundle = Bundle()
                bundle.putDouble("lat", activity.serviceStartLat)
                bundle.putDouble("lng", activity.serviceStartLng)
                bundle.putString("is_uu_open", value.is_uu_order)
                bundle.putString("is_dada_open", value.is_dada_order)
                bundle.putString("is_shansong_open", value.is_shansong)
                // mainStartTv is asserted non-null, so a null start text throws before
                // RunningErrandActivity opens.
                bundle.putString("location_name", activity.mainStartTv!!)
                activity.startActivity(RunningErrandActivity::class.java, bundle)
            }
        } else {
            ToastUtils.showShort("当前城市暂未开通跑腿服务")
        }
    }
}
