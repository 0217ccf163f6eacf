/*
 * An error callback that hands any Throwable to the imported show extension.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

val loadIsOpenZfbErrorHandler : (e: Throwable) -> Unit = { error ->
    error.show()
}
