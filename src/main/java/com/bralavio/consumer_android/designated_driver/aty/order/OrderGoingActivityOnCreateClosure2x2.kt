/*
 * Forwards each Throwable it is invoked with to the imported show function and keeps no state.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.renvivex.newcarv3.api.show

/**
 * 功能：展示错误信息
 */
object OrderGoingActivityOnCreateClosure2x2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        show(it)
    }

}
