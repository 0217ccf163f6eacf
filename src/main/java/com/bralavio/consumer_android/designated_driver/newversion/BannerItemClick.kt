/*
 * Reacts to a tap in the banner dialog. A user without a token is sent to login. Otherwise the
 * banner at the tapped position is routed by its type to an H5 page, to startWxProgram, or to a
 * card lookup. The card lookup runs in the activity's rxLifeScope, and its failures go to
 * ItemClickErrorHandler.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.os.Bundle
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBanner
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils

class BannerItemClick(private val activity: NewMainActivity, private val banner: DataMainDialogBanner) : BannerDialogAdapter.ItemClick {

    override fun itemClick(position: Int) {
        if (ToolsUtils.isNullString(activity.token)) {
            activity.startLogin()
        } else {
            val bundle = Bundle()
            // Each item is read with !!, so a missing item at the tapped position throws; types
            // other than "0", "1" and "3" do nothing.
            when (banner[position]!!.type) {
                "0" -> {

                    //跳转到H5
                    val http_url: String?
                    if (banner[position]!!.link!!.contains("reportLoading")) {
                        // Report links get only from_ide, city_tag and service-tag, plus the token
                        // just when the link starts with the fixed h5 prefix.
                        http_url = banner[position]!!.link + "?from_ide=consumer_android&city_tag=" + MMKVUtils.decodeString("city_tag")  + (if (banner[position]!!.link!!.startsWith("https://h5.v3.service.example/")) "&token=" + activity.token else "") + "&service-tag=" + MMKVUtils.decodeString("service_tag")
                    } else {
                        // Other links also carry the version name with its dots removed, so
                        // "1.2.3" becomes "123", plus platform, port and consumer_code.
                        http_url = (banner[position]!!.link
                                + "?app_version=" + ToolsUtils.getAppVersionName(
                            activity
                        )?.replace(
                            ".",
                            ""
                        ) + "&platform=android"
                                + "&port=consumer" + "&consumer_code=" + MMKVUtils.decodeString("consumer_code") + "&from_ide=android&city_tag=" + MMKVUtils.decodeString("city_tag") + (if (banner[position]!!.link!!.startsWith("https://h5.v3.service.example/")) "&token=" + activity.token else "") + "&service-tag=" + MMKVUtils.decodeString("service_tag"))
                    }
                    bundle.putBoolean("url_flag", true)
                    bundle.putString("h5_url", http_url)
                    bundle.putString("h5_title", banner[position]!!.name)
                    activity.startActivity(H5Activity::class.java, bundle)

                }
                "1" -> if (banner[position]!!.link != null) {
                    // This branch is taken only when link is non-null; the ids are passed through
                    // unchanged.
                    activity.startWxProgram(
                        banner[position]!!.android_id,
                        banner[position]!!.origin_appid,
                        banner[position]!!.link
                    )
                }
                "3" -> if (banner[position]!!.inside_link == "card") {
                    activity.rxLifeScope.launch({
                        bannerCardItemClick(activity)
                    }, {
                        ItemClickErrorHandler(activity).invoke(it)
                    })
                }

            }
        }


    }
}
