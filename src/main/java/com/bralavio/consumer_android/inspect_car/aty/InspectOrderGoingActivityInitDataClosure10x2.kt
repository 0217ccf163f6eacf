/*
 * Handles a failed driver-phone request: hides progress, shows the error, then opens the privacy
 * dialog with the activity's stored driverPhone.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.renvivex.newcarv3.api.show

// 获取司机电话失败处理
internal class InspectOrderGoingActivityInitDataClosure10x2(private val activity: InspectOrderGoingActivity):(Throwable)->Unit{
    override fun invoke(it: Throwable) {
        activity.disProgress()
        it.show()
        activity.showPrivacyDialog(activity.driverPhone!!)
    }
}
