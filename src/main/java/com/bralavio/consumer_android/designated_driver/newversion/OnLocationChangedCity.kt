/*
 * Suspending extension that turns a location fix into city data. It posts the area code and
 * coordinates to welcome/getCityTag, and saves the returned name and tags in MMKV. It then shows
 * the name in the header views and starts the follow-up home requests.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCityInfo
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.tencent.map.geolocation.TencentLocation
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 依据定位结果获取当前市区信息
 */
internal suspend fun NewMainActivity.loadCityFromLocation(location: TencentLocation) {
    // Only adCode comes from the location argument. The coordinates are the activity's locationLng
    // and locationLat fields.
    val info =
        RxHttp.postForm("welcome/getCityTag").add("area_code", location.adCode)
            .add("lng", locationLng).add("lat", locationLat)
            .toParser(object : ResponseParser<DataCityInfo>() {})
            .await()
    // The progress indicator is hidden only after a successful response. If await throws, this
    // line and everything below are skipped.
    disProgress()
    if (!ToolsUtils.isNullString(info.name)) {
        if (info.name.contains("/")) {
            // Only the last segment is kept: a name of "A / B" stores "B". A name containing "/"
            // without the spaced separator is stored whole.
            val spstr = info.name.split(" / ")
            if (spstr.isNotEmpty()) {
                MMKVUtils.encode("city_name", spstr[spstr.size - 1])
            }
        } else {
            MMKVUtils.encode("city_name", info.name)
        }

    }
    MMKVUtils.encode("city_tag", info.city_tag)
    Log.e("TAG", "onLocationChanged   service_tag=" + info.service_tag)
    MMKVUtils.encode("service_tag", info.service_tag)

    // The full unsplit name is what the activity keeps and displays, while MMKV may hold only its
    // last segment.
    locationCity = info.name
    findViewById<TextView>(R.id.main_city).text = info.name
    findViewById<TextView>(R.id.main_address).text = info.name
    findViewById<RelativeLayout>(R.id.main_weather_ll).visibility = View.VISIBLE
    findViewById<TextView>(R.id.main_address_new).text = info.name

    initNotNeedTokenRequest()
    getHomeCityConfig()//主页城市配置
    initNeedTokenRequest()
    loadRelinkInfo()
}
