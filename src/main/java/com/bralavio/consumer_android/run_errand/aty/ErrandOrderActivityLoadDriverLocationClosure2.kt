/*
 * Singleton (Throwable) -> Unit callback that passes each received error to show().
 */
package com.bralavio.consumer_android.run_errand.aty

import com.renvivex.newcarv3.api.show

object ErrandOrderActivityLoadDriverLocationClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.show()
    }
}
