/*
 * Sends an address edit to the server and writes the saved coordinates and place name back into
 * SearchSetHomeAddressActivity. Posting and awaiting run first, then the progress indicator is
 * hidden, and the activity's isHomeOrCompany flag decides whether the company fields and label or
 * the home fields and label are updated.
 */
package com.bralavio.consumer_android.designated_driver.aty.map

import android.widget.TextView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.UsualEditAddress
import com.bralavio.consumer_android.utils.ToolsUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class SearchSetHomeAddressActivityLoadEditAddressListsClosure(
    private val addressCode: String?,
    private val lng: Double,
    private val lat: Double,
    private val geographicName: String?,
    private val activity: SearchSetHomeAddressActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * If the request or parsing throws, the exception leaves this function before disProgress or
     * any field update runs, so the caller's scope must handle it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val address: UsualEditAddress = RxHttp.postForm("address/editAddressSubmit")
            .add("address_code", addressCode)
            .add("lng", lng)
            .add("lat", lat)
            .add("geographic_name", geographicName)
            .toParser(SearchSetHomeAddressActivityLoadEditAddressListsInvokeSuspendInlinedToResponseClosure1x1())
            .await()
        activity.disProgress()
        // True targets the company latitude, longitude and label; false targets the home ones.
        if (activity.isHomeOrCompany) {
            // Both coordinates must pass the isNullString check before either is stored, so a pair
            // is never half-updated; the label below is set either way.
            if (!ToolsUtils.isNullString(address.lat) && !ToolsUtils.isNullString(address.lng)) {
                activity.companyLatitude = address.lat.toDouble()
                activity.companyLongitude = address.lng.toDouble()
            }
            activity.findViewById<TextView>(R.id.search_company_geographic_name).text = address.geographic_name
        } else {
            if (!ToolsUtils.isNullString(address.lat) && !ToolsUtils.isNullString(address.lng)) {
                activity.homeLatitude = address.lat.toDouble()
                activity.homeLongitude = address.lng.toDouble()
            }
            activity.findViewById<TextView>(R.id.search_home_geographic_name).text = address.geographic_name
        }
    }
}
