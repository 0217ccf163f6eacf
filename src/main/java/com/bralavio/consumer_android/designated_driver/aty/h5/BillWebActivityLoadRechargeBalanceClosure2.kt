/*
 * Error callback that passes any Throwable to the show extension and does nothing else.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show

internal object BillWebActivityLoadRechargeBalanceClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.show()
    }

}
