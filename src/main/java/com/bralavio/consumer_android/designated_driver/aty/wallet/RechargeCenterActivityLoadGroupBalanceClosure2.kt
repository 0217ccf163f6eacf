/*
 * Takes a Throwable and passes it to show(), with no other handling or state.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.renvivex.newcarv3.api.show

internal object RechargeCenterActivityLoadGroupBalanceClosure2: (Throwable)->Unit{
    override fun invoke(it: Throwable) {
        it.show()
    }
}
