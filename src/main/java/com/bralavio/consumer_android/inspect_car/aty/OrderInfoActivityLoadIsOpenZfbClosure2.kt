/*
 * Throwable handler object that forwards each error to the show extension.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.renvivex.newcarv3.api.show

internal object OrderInfoActivityLoadIsOpenZfbClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.show()
    }
}
