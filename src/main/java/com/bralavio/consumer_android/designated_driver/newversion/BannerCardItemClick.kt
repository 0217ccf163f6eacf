/*
 * Asks card/getUserCard for the user's card and opens a card screen once the answer arrives. A
 * failed request throws to the caller, which then has to close the progress indicator itself.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.designated_driver.aty.coupon.BuyCardActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MainCardActivity
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal suspend fun bannerCardItemClick(activity: NewMainActivity) {
    val card = RxHttp.postForm("card/getUserCard")
        .toParser(ItemClickCardParser())
        .await()
    activity.disProgress()
    // Any has value other than "0" opens BuyCardActivity; only "0" opens MainCardActivity.
    if (card.has != "0") {
        activity.startActivity(BuyCardActivity::class.java, null)
    } else {
        activity.startActivity(MainCardActivity::class.java, null)
    }
}
