/*
 * Fetches the details of one order mode, draws its free-area and far-area rails, then shows a
 * starting price on the main screen. The price comes from the checked entry in `synchronization`.
 * For a logged-in user, the code also fetches a coupon and may add a bad-weather surcharge before
 * taking the coupon off. All updates go to views of `NewMainActivity` and to its
 * `limitedTimeOfferTxt` field. The last view line always shows the surcharged price with no coupon
 * taken off.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.text.TextUtils
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToolsUtils
import java.math.BigDecimal
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NewMainActivity.loadOrderModeDetailsCoroutine(orderModeCode: String) {
    val normalMode = RxHttp.postForm("order/orderModeInfo")
        .add("order_mode_code", orderModeCode)
        .setDomainTonormalIfAbsent()
        .toParser(NormalModeParser())
        .await()
    if (normalMode == null) {
        return
    }

    if (normalMode.free_area_coordinate_array_p.isNotEmpty()) {
        drawFreeAreaRail(normalMode.free_area_coordinate_array_p)
    }
    if (normalMode.far_area_coordinate_array_p.isNotEmpty()) {
        drawFarAreaRail(normalMode.far_area_coordinate_array_p)
    }

    var price: String? = null
    var bad_weather_rate: String? = null
    var bad_weather_amount: String? = null

    // Each checked entry overwrites `price` and the weather values, so if several are checked the
    // last one wins.
    for (p in normalMode.synchronization) {

        if (p.checked) {
            // With short-distance mode "1", the lower of the two prices is used: for short "30"
            // and normal "40", `price` becomes "30".
            price = if (p.short_distance_mode == "1")
                if (isLowerOrEqualPrice(p.short_starting_price, p.starting_price))
                    p.short_starting_price
                else
                    p.starting_price
            else
                p.starting_price

            //特惠活动判断
            if (!ToolsUtils.isNullString(p.limited_time_offer) && p.limited_time_offer!!.toDouble() > 0) {
                limitedTimeOfferTxt = p.limited_time_offer
                findViewById<TextView>(R.id.limited_time_offer_txt).isInvisible = false
                findViewById<TextView>(R.id.limited_time_offer_txt).text = HtmlCompat.fromHtml(
                    """<font color = "#FFFFFF">本单立减</font><big><strong><font color = "#FFF09D">${p.limited_time_offer}</strong></big><font color = "#FFFFFF">元</font>""",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                findViewById<TextView>(R.id.limited_time_offer_txt_new).isInvisible = false
                findViewById<TextView>(R.id.limited_time_offer_txt_new).text = HtmlCompat.fromHtml(
                    """<font color = "#FFFFFF">本单立减</font><big><strong><font color = "#FFF09D">${p.limited_time_offer}</strong></big><font color = "#FFFFFF">元</font>""",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                // Clearing the field and hiding both labels keeps them in step with the offer.
                limitedTimeOfferTxt = null
                findViewById<TextView>(R.id.limited_time_offer_txt).isInvisible = true
                findViewById<TextView>(R.id.limited_time_offer_txt_new).isInvisible = true
            }
            bad_weather_rate = p.bad_weather_rate
            bad_weather_amount = p.bad_weather_amount
        }
    }
    var endPriceStr = price

    // With an empty token there is no coupon request and no weather surcharge, so the base price
    // is shown as-is.
    if (TextUtils.isEmpty(token)) {
        findViewById<TextView>(R.id.main_bottom_money).text =
            endPriceStr.toString().replace(".00", "")
        findViewById<TextView>(R.id.main_bottom_money_text).text = "起步价"
        findViewById<TextView>(R.id.mul_price).isVisible = false
    } else {
        // The coupon amount is sent before the surcharge below is added, so it is based on the
        // plain starting price.
        val couMode = RxHttp.postForm("order/getOneConsumerCoupon")
            .add("order_mode_code", orderModeCode)
            .add("amount", endPriceStr)
            .setDomainTonormalIfAbsent()
            .toParser(CouModeParser())
            .await()


        if (normalMode.is_sleet.alias == "是") {
            // Example: price "50.00", rate "20", amount "5" gives 50.00 × 120 = 6000.00, then ÷
            // 100 = 60.00, then + 5 = "65.00". A missing rate or amount counts as zero.
            endPriceStr = endPriceStr?.let { BigDecimal(it) }?.multiply(
                (BigDecimal("100").add(bad_weather_rate?.let { BigDecimal(it) } ?: BigDecimal.ZERO))
            )?.divide(BigDecimal("100"))?.add(bad_weather_amount?.let { BigDecimal(it) } ?: BigDecimal.ZERO)
                ?.toString()
        }

        if (couMode.sub_price != "0") {
            findViewById<TextView>(R.id.main_bottom_money).text =
                endPriceStr?.let { BigDecimal(it) }?.subtract(couMode.sub_price?.let { BigDecimal(it) } ?: BigDecimal.ZERO).toString()
                    .replace(".00", "")
            // A negative result, such as 65.00 − 70 = −5.00, is shown as "0".
            if (findViewById<TextView>(R.id.main_bottom_money).text.contains("-")) {
                findViewById<TextView>(R.id.main_bottom_money).text = "0"
            }
            findViewById<TextView>(R.id.main_bottom_money_text).text = "优惠后起步价"
            findViewById<TextView>(R.id.mul_price).isVisible = true
            findViewById<TextView>(R.id.mul_price).text = HtmlCompat.fromHtml(
                "<font color=\"#B9B9B9\">已优惠</font><font  color=\"#2B80FF\">${couMode.sub_price}</font><font color=\"#B9B9B9\">元</font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            findViewById<TextView>(R.id.main_bottom_money).text =
                endPriceStr.toString().replace(".00", "")
            findViewById<TextView>(R.id.main_bottom_money_text).text = "起步价"
            findViewById<TextView>(R.id.mul_price).isVisible = false
        }
    }

    findViewById<TextView>(R.id.has_end_address_main_bottom_money).text = HtmlCompat.fromHtml(
        "<font color=\"#888888\">起步价</font><font  color=\"#F0AB3C\">${endPriceStr}</font><font color=\"#888888\">元</font>",
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}

// Compares prices by value when both are numbers, otherwise by text
private fun isLowerOrEqualPrice(first: String, second: String): Boolean {
    val firstValue = first.toBigDecimalOrNull()
    val secondValue = second.toBigDecimalOrNull()
    // Numeric compare matters here: "9.5" vs "10" is true by value but false as text, since '9'
    // sorts after '1'.
    return if (firstValue != null && secondValue != null) firstValue <= secondValue else first <= second
}
