/*
 * Loads one card's detail and fills MainCardDetailActivity's views with it. It posts card_code as
 * a form to card/cardDetail, parses the reply into a CardDetail through
 * MainCardDetailCardDetailParser and suspends on await. The apply block then dismisses progress,
 * copies name and price onto the activity and writes each field into its TextView.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.bralavio.consumer_android.R

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class MainCardDetailActivityLoadCardDetailClosure(
    private val cardCode: String,
    private val activity: MainCardDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("card/cardDetail")
            .add("card_code", cardCode)
            .toParser(MainCardDetailCardDetailParser())
            .await()
            .apply {

                // This line runs only after await returns; if await throws, the whole block is
                // skipped and progress is not dismissed here.
                activity.disProgress()

                activity.name = this.name
                activity.price = this.price

                activity.findViewById<TextView>(R.id.card_detail_name).text = this.name
                activity.findViewById<TextView>(R.id.card_detail_price).text = this.price
                activity.findViewById<TextView>(R.id.card_detail_cishu).text = this.limit_num
                // Appends a fixed suffix to expire, so "30" shows as "30天".
                activity.findViewById<TextView>(R.id.card_detail_youxiaoqi).text = this.expire + "天"
                // An empty or null remark hides the view, but its text is still set below.
                if (TextUtils.isEmpty(this.remark)) {
                    activity.findViewById<TextView>(R.id.card_detail_shuoming).visibility = View.GONE
                }
                // The prefix plus remark is parsed as legacy-mode HTML, so markup in remark
                // renders instead of showing as tags.
                activity.findViewById<TextView>(R.id.card_detail_shuoming).text = HtmlCompat.fromHtml("其他说明: " + this.remark,HtmlCompat.FROM_HTML_MODE_LEGACY)
                activity.findViewById<TextView>(R.id.card_detail_moshi).text = this.order_modes
                // Only the exact string "0" picks the first label and any other value picks the
                // second; both flags below follow the same rule.
                if (this.type == "0") {
                    activity.findViewById<TextView>(R.id.card_detail_guize).text = "免起步价"
                } else {
                    activity.findViewById<TextView>(R.id.card_detail_guize).text = "免订单金额"
                }
                if (this.kilo_step_mode == "0") {
                    activity.findViewById<TextView>(R.id.card_detail_yikoujia).text = "否"
                } else {
                    activity.findViewById<TextView>(R.id.card_detail_yikoujia).text = "是"
                }

                if (this.short_distance == "0") {
                    activity.findViewById<TextView>(R.id.card_detail_duantu).text = "否"
                } else {
                    activity.findViewById<TextView>(R.id.card_detail_duantu).text = "是"
                }

            }
    }
}
