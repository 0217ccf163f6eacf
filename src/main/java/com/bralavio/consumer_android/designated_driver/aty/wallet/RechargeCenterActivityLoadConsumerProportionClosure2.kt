/*
 * Failure handler for the consumer-proportion request: it ends the activity's progress indicator,
 * then passes the Throwable to show.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.renvivex.newcarv3.api.show

internal class RechargeCenterActivityLoadConsumerProportionClosure2(private val activity: RechargeCenterActivity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        activity.disProgress()
        p1.show()
    }
}
