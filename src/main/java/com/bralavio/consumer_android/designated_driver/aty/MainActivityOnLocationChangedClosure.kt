/*
 * Turns a location fix into a city tag and then starts the activity's startup requests. It posts
 * the location's adCode to welcome/getCityTag and waits for the parsed DataCityInfo. It then hides
 * the progress indicator, stores the tag, and runs the requests that need no token followed by
 * those that do. If the request throws, none of these steps run.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.amap.api.location.AMapLocation
import com.bralavio.consumer_android.designated_driver.bean.DataCityInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MainActivityOnLocationChangedClosure(
    private val aMapLocation: AMapLocation,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Looks up the city tag for the located area, then starts the regular requests
        val currentCity = RxHttp.postForm("welcome/getCityTag")
            .add("area_code", aMapLocation.adCode)
            .toParser<DataCityInfo>(CityInfoParser())
            .await()
        activity.disProgress()
        // The tag is saved under the key "city_tag" before either init call starts.
        MMKVUtils.encode("city_tag", currentCity.city_tag)
        activity.initNotNeedTokenRequest()
        activity.initNeedTokenRequest()
    }
}
