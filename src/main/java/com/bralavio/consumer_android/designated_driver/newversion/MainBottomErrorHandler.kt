/*
 * Shared error callback that hands any Throwable to the imported show extension.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

val mainBottomErrorHandler: (Throwable)->Unit = { throwable ->
    throwable.show()
}
