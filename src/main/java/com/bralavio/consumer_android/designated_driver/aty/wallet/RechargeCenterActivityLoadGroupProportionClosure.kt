/*
 * Posts an amount to mine/getGroupAmount and uses the reply's activity_amount to hide the bonus
 * views on the activity or to show them and fill their text. Afterwards it calls disProgress()
 * once the views are set.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralavio.consumer_android.R
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class RechargeCenterActivityLoadGroupProportionClosure(
    private val amount: String,
    private val activity: RechargeCenterActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("mine/getGroupAmount")
            .add("amount",amount)
            .toParser(RechargeCenterActivityLoadGroupProportionInvokeSuspendInlinedToResponseClosure1x1()).await()

        // This is an exact string match, so only "0" hides the views; for example "0.00" takes the
        // else branch and is shown.
        if("0" == data.activity_amount){
            activity.findViewById<RelativeLayout>(R.id.activity_song).visibility = View.GONE
            activity.findViewById<TextView>(R.id.coin_proportion).visibility = View.GONE
            activity.findViewById<TextView>(R.id.proportion_moeny).visibility = View.GONE

        }else{
            activity.findViewById<RelativeLayout>(R.id.activity_song).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.coin_proportion).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.proportion_moeny).visibility = View.VISIBLE
            // For activity_amount "20" this sets "赠送20元"; the next line builds its text from the
            // same value.
            activity.findViewById<TextView>(R.id.proportion_moeny).text = "赠送"+data.activity_amount+"元"
            activity.findViewById<TextView>(R.id.recharge_song_text).text = "充值成功额外赠送"+data.activity_amount+"元"

        }
        // Runs only after await() returns; if it throws, this line is skipped.
        activity.disProgress()
    }
}
