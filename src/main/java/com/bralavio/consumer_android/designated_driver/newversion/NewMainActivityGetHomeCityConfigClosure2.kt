/*
 * Stateless singleton error callback that reports any Throwable through the show() extension.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.renvivex.newcarv3.api.show

internal object NewMainActivityGetHomeCityConfigClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.show()
    }
}
