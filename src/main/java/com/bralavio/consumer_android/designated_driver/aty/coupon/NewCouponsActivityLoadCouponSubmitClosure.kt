/*
 * Sends one coupon code to coupon/sendCoupon, toasts the reply's msg field, then dismisses
 * progress and reloads the sendable coupon modes.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.bralavio.consumer_android.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

internal class NewCouponsActivityLoadCouponSubmitClosure(
    private val couponModeCode: String,
    private val activity: NewCouponsActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val str = RxHttp.postForm("coupon/sendCoupon").add("coupon_mode_code", couponModeCode)
            .toStr().await()
        // JSONObject throws if the body is not a JSON object or lacks msg, which skips both the
        // progress dismissal and the reload.
        ToastUtils.showShort(JSONObject(str).getString("msg"))
        activity.disProgress()
        activity.loadCanSendCouponMode()
    }
}
