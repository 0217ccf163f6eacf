/*
 * Throwable handler that passes any error to the show extension for display.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.renvivex.newcarv3.api.show

internal object OrderEvaluateActivityLoadOrderAssessSubmitClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.show()
    }
}
