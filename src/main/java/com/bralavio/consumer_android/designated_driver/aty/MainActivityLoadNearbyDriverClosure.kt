/*
 * A suspending block that posts the given latitude and longitude to nearby/heartbeatSubmit. It
 * hands the parsed driver info to the activity to draw, then writes a driver-count message into
 * the info window text.
 */
package com.bralavio.consumer_android.designated_driver.aty

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class MainActivityLoadNearbyDriverClosure(
    private val latitude: Double,
    private val longitude: Double,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val nearbyDriverInfo = RxHttp.postForm("nearby/heartbeatSubmit")
            .add("lat", latitude)
            .add("lng", longitude)
            .toParser(NearbyDriverParser())
            .await()
        activity.drawNearbyDriver(nearbyDriverInfo)
        val count = nearbyDriverInfo.count
        // A count of zero or below shows the no-drivers message. A count of 3 puts 3 into the
        // message. The safe calls set nothing when infoWindowTxt is null.
        if (count > 0) {
            activity.infoWindowTxt?.text = "附近有${count}名司机"
        } else {
            activity.infoWindowTxt?.text = "附近暂无司机"
        }
    }
}
