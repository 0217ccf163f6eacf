/*
 * Calls the activity's disProgress() first and then show() on the Throwable, in that order.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.renvivex.newcarv3.api.show

internal class RechargeCenterActivityLoadGroupProportionClosure2(private val activity: RechargeCenterActivity):(Throwable)->Unit{
    override fun invoke(it: Throwable) {
        activity.disProgress()
        it.show()
    }
}
