/*
 * Error callback that calls the activity's disProgress() first, then reports the throwable through
 * show().
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.renvivex.newcarv3.api.show

class OrderGoingActivityLoadOrderDetailsClosure1x2(
    private val activity: OrderGoingActivity,
): (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.disProgress()
        it.show()
    }
}
