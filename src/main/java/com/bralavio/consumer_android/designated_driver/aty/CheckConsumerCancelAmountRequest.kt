/*
 * Fetches the errand-service configuration as a MainActivity extension and opens one of two errand
 * screens, or shows a toast when the service is off. The form post is awaited inside a coroutine,
 * so callers must run it from a coroutine scope and deal with failures; a failed request throws
 * before disProgress is reached.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.os.Bundle
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.run_errand.aty.ErrandActivity
import com.bralavio.consumer_android.run_errand.aty.RunningErrandActivity
import com.bralavio.consumer_android.run_errand.bean.LegworkConf
import com.bralavio.consumer_android.utils.ToastUtils

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal suspend fun MainActivity.checkConsumerCancelAmountRequest() {
    val checkConsumerCancelAmount = RxHttp.postForm("legwork_order/legworkConf")
        .setDomainTonormalIfAbsent()
        .toParser<LegworkConf>(LegworkConfParser())
        .await()

    // The progress indicator is hidden here only on a successful response; error paths must hide
    // it elsewhere.
    disProgress()
    // Flags arrive as strings and only the exact value "1" counts as on, so null or "0" falls
    // through to the toast.
    if ("1" == checkConsumerCancelAmount.is_open) {
        // With is_jiuzhou "1" the screen gets only the start coordinates; any other value opens
        // RunningErrandActivity with the three provider flags as well.
        if (checkConsumerCancelAmount.is_jiuzhou == "1") {
            // Both branches clear BaseApplication.isMainAty before leaving the main screen.
            BaseApplication.isMainAty = false
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivity(ErrandActivity::class.java, bundle)
        } else {
            BaseApplication.isMainAty = false
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            bundle.putString("is_uu_open", checkConsumerCancelAmount.is_uu_order)
            bundle.putString("is_dada_open", checkConsumerCancelAmount.is_dada_order)
            bundle.putString("is_shansong_open", checkConsumerCancelAmount.is_shansong)
            // The location name is the text currently shown in the main start view.
            bundle.putString("location_name", findViewById<TextView>(R.id.main_start_tv).text.toString())
            startActivity(RunningErrandActivity::class.java, bundle)
        }
    } else {
        ToastUtils.showShort("当前城市暂未开通跑腿服务")
    }
}
