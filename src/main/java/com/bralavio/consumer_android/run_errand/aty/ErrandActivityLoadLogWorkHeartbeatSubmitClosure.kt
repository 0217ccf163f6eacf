/*
 * Runs as a suspend lambda inside a coroutine scope. It posts the service start latitude and
 * longitude to the nearby heartbeat endpoint and suspends on await until
 * HeartbeatSubmitResponseParser returns a DataNearbyErrandInfo. The result goes to the activity to
 * draw nearby drivers. Then the location marker's info window opens, and its two text views are
 * filled from the driver count.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.view.View

import com.bralavio.consumer_android.designated_driver.bean.DataNearbyErrandInfo

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** 定位周边司机 */
internal class ErrandActivityLoadLogWorkHeartbeatSubmitClosure(
    private val serviceStartLat: Double,
    private val serviceStartLng: Double,
    private val activity: ErrandActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val headSubmitData = RxHttp.postForm("nearby/logworkHeartbeatSubmit")
                .add("lat", serviceStartLat)
                .add("lng",serviceStartLng)
                .toParser<DataNearbyErrandInfo>(HeartbeatSubmitResponseParser())
                .await()
        // The drivers are drawn first, and the marker window is opened before its texts are set.
        activity.drawNearbyDriver(headSubmitData)
        activity.locationMarker?.showInfoWindow()
        val count = headSubmitData.count
        // With count 3, the window reads that 3 drivers are nearby and shows the first driver's
        // duration. With count 0, the second line is hidden.
        if (count > 0) {
            activity.infoWindowText?.text = "附近有${count}名司机"
            activity.infoWindowValue?.visibility = View.VISIBLE
            // Relies on result holding at least one entry whenever count is above zero.
            activity.infoWindowValue?.text = "预计最快${headSubmitData.result[0].duration}分钟到达"
        } else {
            activity.infoWindowText?.text = "附近暂无司机"
            activity.infoWindowValue?.visibility = View.GONE
        }
    }
}
