/*
 * Loads an inspection order's details, copies its start coordinates and driver phone onto the
 * activity, and marks that start point on the activity's map. The driverPhone set here is the
 * value the driver-phone failure handler later passes to the privacy dialog.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.graphics.BitmapFactory
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.inspect_car.bean.InspectDataOrderDetails
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// 获取验车单详情
internal class InspectOrderGoingActivityLoadInspectionOrderDetailsClosure(
    private val inspectionOrderCode: String,
    private val activity: InspectOrderGoingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("Inspectionline/inspectionOrderDetails")
            .add("inspection_order_code", inspectionOrderCode)
            .toParser(object : ResponseParser<InspectDataOrderDetails>() {})
            .await()
        activity.disProgress()
        activity.lat = data.start_coordinate.lat.toDouble()
        activity.lng = data.start_coordinate.lng.toDouble()
        activity.driverPhone = data.driver_phone
        // Built from the activity fields just assigned, so the marker and camera use the same
        // point that stays stored on the activity.
        val startLatLng = LatLng(activity.lat, activity.lng)
        // If orderGoingMap is null, the fields above are still set, but no marker is added and the
        // camera does not move.
        activity.orderGoingMap?.apply {
            addMarker(MarkerOptions().position(startLatLng).icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        activity.resources,
                        R.mipmap.img_new_main_start_address_marker
                    )
                )
            ))
            // Jumps without animation to the start point at zoom 16.
            moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 16f))
        }
    }
}
