/*
 * Gives an error handler that passes any `Throwable` on to `show`.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

val loadOrderModeDetailsError = { it: Throwable ->
    show(it)
}
