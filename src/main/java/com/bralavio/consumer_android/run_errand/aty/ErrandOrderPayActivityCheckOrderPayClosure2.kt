/*
 * Passes any Throwable it receives to the imported show extension.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.renvivex.newcarv3.api.show

internal object ErrandOrderPayActivityCheckOrderPayClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.show()
    }
}
