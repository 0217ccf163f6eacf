/*
 * Error callback for recharge requests that passes the throwable to show.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.renvivex.newcarv3.api.show

val RechargeBalanceErrorHandler = { throwable: Throwable ->
    throwable.show()
}
