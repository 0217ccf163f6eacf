/*
 * Error callback that hides NewMainActivity's progress indicator, then reports the Throwable
 * through the show() extension.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

internal class NewMainActivityCheckConsumerCancelAmountClosure1x2(private val activity: NewMainActivity) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.disProgress()
        it.show()
    }
}
