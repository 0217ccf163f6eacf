/*
 * Handles failure of the driver-phone request. It hides progress, shows the error, then falls back
 * to the privacy dialog with the activity's stored phone.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.renvivex.newcarv3.api.show

/**
 * 获取司机电话 错误
 */
class OrderChoosePayActivityInitDataClosure3x2(private val activity: OrderChoosePayActivity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.disProgress()
        throwable.show()
        // driverPhone must already be set; the !! throws if it is null.
        activity.showPrivacyDialog(activity.driverPhone!!)
    }
}
