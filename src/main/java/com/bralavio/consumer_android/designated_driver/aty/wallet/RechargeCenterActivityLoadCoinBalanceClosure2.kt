/*
 * Error callback that forwards every Throwable it receives to the show extension.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.renvivex.newcarv3.api.show

internal object RechargeCenterActivityLoadCoinBalanceClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.show()
    }
}
