/*
 * Error handler that passes any Throwable it receives to the show extension.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.renvivex.newcarv3.api.show

object MainActivityLoadOrderModeDetailsInfoClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.show()
    }
}
