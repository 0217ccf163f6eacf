/*
 * Sends the current coordinates to the nearby heartbeat endpoint and passes the decoded
 * nearby-driver data to drawNearbyDriver.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewMainActivity.heartbeatNearbyDriver(lat: Double, lng: Double) {
    val heartBeat = RxHttp.postForm("nearby/heartbeatSubmit")
        .add("lat", lat)
        .add("lng", lng)
        .toParser(NearbyDriverParser())
        .await()
    this.drawNearbyDriver(heartBeat)
    heartBeat.count
}
