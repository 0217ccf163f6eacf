/*
 * Error callback for the banner request: a singleton that only shows the throwable and touches no
 * activity state.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.renvivex.newcarv3.api.show

internal object InitDialogBannerErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.show()
    }
}
