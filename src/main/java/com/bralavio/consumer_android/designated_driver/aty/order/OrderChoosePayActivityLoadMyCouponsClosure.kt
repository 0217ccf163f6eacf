/*
 * Requests the first page of usable coupons (status 1, at most 10) for an order, then updates the
 * activity's coupon views and payable total. With no usable coupon it clears coupon_code and shows
 * finishAmount unreduced. Otherwise it takes the first coupon, stores its sub_price and code on
 * the activity, and shows finishAmount minus that price, floored at 0.0.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralavio.consumer_android.R
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 加载可用优惠券，并按第一张优惠券计算应付金额
 */
class OrderChoosePayActivityLoadMyCouponsClosure(
    private val orderCode: String?,
    private val activity: OrderChoosePayActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val postForm = RxHttp.postForm("coupon/couponLists")
            .add("order_code", orderCode)
            .add("page", "1")
            .add("status", "1")
            .add("limit", "10")
        val data = postForm.toParser(CouponListParser()).await()

        // Progress is hidden only after a successful response, because a failing await throws
        // before this line.
        activity.disProgress()

        // A non-positive count or an empty list both count as no coupon, so result[0] below is
        // never read from an empty list.
        if (data.can.count <= 0 || data.can.result.isEmpty()) {
            activity.findViewById<TextView>(R.id.coupon_total).text = "0"
            activity.findViewById<TextView>(R.id.coupon_num).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(activity, R.mipmap.ic_use_coupons),
                null
            )
            activity.findViewById<TextView>(R.id.coupon_num).text = ""
            activity.coupon_code = ""
            activity.findViewById<TextView>(R.id.all_car_cost).text = activity.finishAmount
            return
        }

        activity.subPrice = data.can.result[0].coupon_mode.details.sub_price
        activity.findViewById<TextView>(R.id.coupon_num).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        activity.findViewById<TextView>(R.id.coupon_total).text = activity.subPrice
        activity.findViewById<TextView>(R.id.coupon_num).text = activity.subPrice
        activity.coupon_code = data.can.result[0].coupon_code

        // When finishAmount is null, the total text is left as it was.
        activity.finishAmount?.let {
            // For example, finishAmount 30 and sub_price 5 show 25.0, while sub_price 35 gives -5
            // and shows 0.0.
            val cost = it.toDouble() - activity.subPrice.toDouble()
            if (cost <= 0)
                activity.findViewById<TextView>(R.id.all_car_cost).text = "0.0"
            else
                activity.findViewById<TextView>(R.id.all_car_cost).text = cost.toString()
        }
    }
}
