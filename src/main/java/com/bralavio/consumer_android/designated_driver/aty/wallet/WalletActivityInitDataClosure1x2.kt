/*
 * Error handler that hides the wallet's progress indicator, then reports the throwable via show.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.renvivex.newcarv3.api.show

class WalletActivityInitDataClosure1x2(private val activity: WalletActivity) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.disProgress()
        it.show()
    }
}
