/*
 * Error callback that passes any throwable to the show extension for display.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

internal object OnLocationChangedError: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.show()
    }
}
