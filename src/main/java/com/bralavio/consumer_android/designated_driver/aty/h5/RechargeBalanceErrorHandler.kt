/*
 * Error callback that shows the thrown failure through the show extension.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show

class RechargeBalanceErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.show()
    }
}
