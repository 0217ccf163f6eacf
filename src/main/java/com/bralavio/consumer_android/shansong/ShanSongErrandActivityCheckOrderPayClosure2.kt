/*
 * Error callback that hands any throwable to the show extension.
 */
package com.bralavio.consumer_android.shansong

import com.renvivex.newcarv3.api.show

internal object ShanSongErrandActivityCheckOrderPayClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.show()
    }
}
