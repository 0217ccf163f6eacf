/*
 * Fetches an advert's details by advertCode, sets the activity title from its name, then shows the
 * advert in the activity's AgentWeb view. The advert is loaded either as inline HTML or as a
 * remote URL with query parameters appended.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import androidx.appcompat.widget.AppCompatTextView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertisingDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NoticeDetailsActivity.loadAdvertDetails() {
    // Suspends until the parsed response arrives; a failed request or parse throws out of this
    // function to its caller.
    val details = RxHttp.postForm("advert/getAdvertDetails")
        .add("advert_code", advertCode)
        .toParser(object : ResponseParser<DataAdvertisingDetails>() {})
        .await()

    findViewById<AppCompatTextView>(R.id.aty_title).text = details.name
    // A link_mode of "0" means the content field holds HTML. Any other value, including null,
    // takes the URL branch.
    if ("0" == details.link_mode) {
        // metaType is prefixed to the advert HTML, which is loaded with a null base URL.
        mAgentWeb!!.urlLoader.loadDataWithBaseURL(
            null,
            metaType + details.content,
            "text/html",
            "utf-8",
            null
        )
    } else {
        // The query order is from_ide, then token (only for the app's own H5 host), then city_tag
        // and service-tag. Values are concatenated as they are, without URL encoding.
        mAgentWeb!!.urlLoader.loadUrl(
            details.link + "?from_ide=android" +
                // 登录 token 只交给本应用的 H5 页面，不交给广告指向的外部网站
                (if (details.link.startsWith("https://h5.v3.driver-app.example/")) "&token=" + MMKVUtils.decodeString("token") else "") +
                "&city_tag=" + MMKVUtils.decodeString("city_tag") + "&service-tag=" +
                MMKVUtils.decodeString("service_tag")
        )
    }
}
