/*
 * Singleton error handler that accepts a Throwable and does nothing with it.
 */
package com.bralavio.consumer_android.designated_driver.aty

internal object LaunchActivityInitRequestClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored.
    }
}
