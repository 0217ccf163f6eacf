/*
 * A suspending block that loads an order's pricing mode and updates the activity from it. It posts
 * the code as order_mode_code to order/orderModeInfo. It draws the free and far area rails only
 * when their coordinate lists are non-empty. Then it scans the synchronization entries: each
 * checked entry recomputes the starting price and shows or hides the limited-time offer label.
 * Because later checked entries overwrite earlier ones, the last checked entry decides both. The
 * starting price is written into main_bottom_money after the loop.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToolsUtils

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class MainActivityLoadOrderModeDetailsInfoClosure(
    private val orderCode: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val normalMode = RxHttp.postForm("order/orderModeInfo")
            .add("order_mode_code", orderCode)
            .setDomainTonormalIfAbsent()
            .toParser(NormalModeParser())
            .await()
        // When the parsed result is null, nothing on screen changes.
        normalMode?.let {
            if (it.free_area_coordinate_array_p.isNotEmpty()) {
                activity.drawFreeAreaRail(it.free_area_coordinate_array_p)
            }
            if (it.far_area_coordinate_array_p.isNotEmpty()) {
                activity.drawFarAreaRail(it.far_area_coordinate_array_p)
            }
            var starPrice: String? = null
            for (synchronization in it.synchronization) {
                if (synchronization.checked) {
                    // 短途模式下取短途起步价与普通起步价中较小者
                    starPrice =
                        if ("1" == synchronization.short_distance_mode) {
                            if (synchronization.short_starting_price.toDouble() <= synchronization.starting_price.toDouble()) {
                                synchronization.short_starting_price
                            } else {
                                synchronization.starting_price
                            }
                        } else {
                            synchronization.starting_price
                        }
                    if (!ToolsUtils.isNullString(synchronization.limited_time_offer)
                        && synchronization.limited_time_offer.toDouble() > 0
                    ) {
                        activity.limitedTimeOfferTxt = synchronization.limited_time_offer
                        activity.findViewById<TextView>(R.id.limited_time_offer_txt).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.limited_time_offer_txt).text = HtmlCompat.fromHtml(
                            "<font color = \"#FFFFFF\">本单立减</font><big><strong><font color = \"#FFF09D\">"
                                    + synchronization.limited_time_offer + "</strong></big><font color = \"#FFFFFF\">元</font>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        // Clearing the stored offer keeps limitedTimeOfferTxt in step with the
                        // hidden label.
                        activity.limitedTimeOfferTxt = null
                        activity.findViewById<TextView>(R.id.limited_time_offer_txt).visibility = View.GONE
                    }
                }
            }
            // This uses starPrice as left by the last checked entry in the loop.
            activity.findViewById<TextView>(R.id.main_bottom_money).text = HtmlCompat.fromHtml(
                "<font color=\"#888888\">起步</font><big><font color=\"#F0AB3C\">$starPrice</font></big><font color=\"#888888\">元</font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }
}
