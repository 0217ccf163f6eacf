/*
 * Error callback that only calls show() on the throwable it receives.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

object DialogBannerErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        with(p1) {
            show()
        }
    }
}
