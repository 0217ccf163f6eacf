/*
 * Singleton error handler for tab package requests that shows the throwable through show().
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

internal object TabPackageErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.show()
    }
}
