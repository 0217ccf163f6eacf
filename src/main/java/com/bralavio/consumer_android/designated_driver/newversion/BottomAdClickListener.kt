/*
 * Handles taps on NewMainActivity's bottom banner items. With no token it starts login. Otherwise
 * it branches on the tapped advert's link_mode value: "0"/"1" open NoticeDetailsActivity with the
 * advert code, "2" hands the ids and link to startWxProgram, and "3" with inside_link "card" asks
 * the server for the user's card and opens a card screen. A null or unmatched link_mode does
 * nothing.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.os.Bundle
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.designated_driver.aty.coupon.BuyCardActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MainCardActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertising
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class BottomAdClickListener(private val activity: NewMainActivity
    ,private val dataBottomAdvertising: DataAdvertising)
    : BannerAdapter.ItemClick{
    override fun itemClick(position: Int) {
        // The token check comes before any advert lookup, so a logged-out tap only starts login,
        // whatever the advert's mode.
        if (ToolsUtils.isNullString(activity.token))
            activity.startLogin()
        else if (dataBottomAdvertising[position].link_mode?.`val` != null) {
                when (dataBottomAdvertising[position].link_mode?.`val`) {
                    "0", "1" -> {
                        val bundle = Bundle()
                        bundle.putString("advert_code", dataBottomAdvertising[position].advert_code)
                        // The fixed intent_type "2" travels with advert_code so
                        // NoticeDetailsActivity can tell how it was opened.
                        bundle.putString("intent_type", "2")
                        activity.startActivity(NoticeDetailsActivity::class.java, bundle)
                    }
                    "2" -> {
                       val dataAdvertising = dataBottomAdvertising[position]
                        if (dataAdvertising.link == null) {
                            // A null link turns the tap into a no-op rather than calling
                            // startWxProgram with it.
                            return
                        }
                        activity.startWxProgram(dataAdvertising.android_id,
                                dataAdvertising.origin_appid, dataAdvertising.link)
                    }
                    "3" -> {
                        // A missing inside_link ends the tap; any value other than "card" also
                        // does nothing.
                        val dataAdvertising = dataBottomAdvertising[position].inside_link ?: return
                        if (dataAdvertising == "card"){
                            // The first lambda runs the request; the second runs if the request or
                            // parsing throws.
                            activity.rxLifeScope.launch({
                                val param = RxHttp.postForm("card/getUserCard")
                                val dataCard: DataCard = param
                                        .toParser(UserCardParser())
                                        .await()
                                // Both paths hide the progress indicator before starting the next
                                // screen.
                                activity.disProgress()
                                // For example, has "0" opens MainCardActivity, while "1", any
                                // other value or null opens BuyCardActivity.
                                if (dataCard.has != "0")
                                    activity.startActivity(BuyCardActivity::class.java, null)
                                else
                                    activity.startActivity(MainCardActivity::class.java, null)
                            }, {
                                activity.disProgress()
                                it.show()
                                // After showing the error, the tap still opens MainCardActivity,
                                // so a failed request falls back to the same screen as having no
                                // card.
                                activity.startActivity(MainCardActivity::class.java, null)
                            })
                        }
                    }
                }
        }
    }
}
