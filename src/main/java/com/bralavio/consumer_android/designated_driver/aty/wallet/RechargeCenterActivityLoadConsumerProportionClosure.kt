/*
 * Asks mine/getConsumerProportion for the extra sum tied to a recharge amount and rearranges the
 * recharge screen's promotion views around the reply. A proportion_moeny of "0" hides the
 * activity_song row, and the promotion area stays only when activity_you is already visible, in
 * which case that option is checked and activityType becomes 2. Any other value shows and checks
 * the activity_song row and sets activityType to 1. Both paths then apply proportionText, hide
 * proportion_moeny and end the progress indicator.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class RechargeCenterActivityLoadConsumerProportionClosure(
        private val amount: String,
        private val activity: RechargeCenterActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        RxHttp.postForm("mine/getConsumerProportion")
                .add("amount", amount)
                .toParser(LoadConsumerProportionResponse())
                .await().apply {
                    // This is a string comparison, so "0.00" or a null value falls through to the
                    // else branch.
                    if ("0" == proportion_moeny) {
                        activity.findViewById<RelativeLayout>(R.id.activity_song).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.coin_proportion).visibility = View.GONE
                        // Relies on activity_you's visibility being set before this reply arrives.
                        // When it is GONE, the whole promotion list is hidden and activityType is
                        // left unchanged.
                        if (activity.findViewById<RelativeLayout>(R.id.activity_you).visibility == View.GONE) {
                            activity.findViewById<LinearLayout>(R.id.recharge_activity_ll).visibility = View.GONE
                            activity.findViewById<RecyclerView>(R.id.activity_recycle).visibility = View.GONE
                        } else {
                            activity.findViewById<ImageView>(R.id.recharge_you_check).setImageResource(R.mipmap.check_true_big)
                            activity.findViewById<TextView>(R.id.coin_proportion).visibility = View.GONE
                            activity.findViewById<RecyclerView>(R.id.activity_recycle).visibility = View.VISIBLE
                            activity.activityType = 2
                        }
                    } else {
                        activity.activityType = 1
                        activity.findViewById<RelativeLayout>(R.id.activity_song).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.recharge_activity_ll).visibility = View.VISIBLE
                        // For example, a value of "10" gives the text 充值成功额外赠送10元.
                        activity.findViewById<TextView>(R.id.recharge_song_text).text = "充值成功额外赠送" + proportion_moeny + "元"
                        activity.findViewById<TextView>(R.id.coin_proportion).visibility = View.VISIBLE
                        activity.findViewById<RecyclerView>(R.id.activity_recycle).visibility = View.GONE
                        // Sets the check marks so the activity_song option shows as selected and
                        // the activity_you option as unselected, matching activityType 1.
                        activity.findViewById<ImageView>(R.id.recharge_you_check).setImageResource(R.mipmap.check_false_big)
                        activity.findViewById<ImageView>(R.id.recharge_song_check).setImageResource(R.mipmap.check_true_big)
                    }

                    // The HTML is applied only when proportionText is non-empty. Otherwise
                    // coin_proportion keeps whatever text it had before.
                    if (!TextUtils.isEmpty(activity.proportionText)) {
                        activity.findViewById<TextView>(R.id.coin_proportion).text = HtmlCompat.fromHtml(activity.proportionText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    activity.findViewById<TextView>(R.id.proportion_moeny).visibility = View.GONE
                    // RechargeCenterActivityLoadConsumerProportionClosure2 also calls disProgress
                    // on failure, so the indicator ends whichever way the request finishes.
                    activity.disProgress()
                }
    }
}
