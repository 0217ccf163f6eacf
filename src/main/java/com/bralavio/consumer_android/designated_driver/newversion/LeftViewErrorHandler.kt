/*
 * Error callback that closes progress and shows the error but, unlike ItemClickErrorHandler, opens
 * no screen.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

class LeftViewErrorHandler(private val activity: NewMainActivity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        with(activity) {
            disProgress()
            p1.show()
        }
    }
}
