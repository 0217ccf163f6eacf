/*
 * Handles errors for MainActivity requests: it hides the activity's progress indicator, then shows
 * the throwable through the shared show extension.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.renvivex.newcarv3.api.show

internal class CheckConsumerCancelErrorHandler(private val activity: MainActivity) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.disProgress()
        throwable.show()
    }
}
