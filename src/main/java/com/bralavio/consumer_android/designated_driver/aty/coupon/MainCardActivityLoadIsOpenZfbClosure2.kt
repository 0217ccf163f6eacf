/*
 * Stateless error callback that hands any throwable to show and dismisses no dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.renvivex.newcarv3.api.show

internal object MainCardActivityLoadIsOpenZfbClosure2 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        show(throwable)
    }
}
