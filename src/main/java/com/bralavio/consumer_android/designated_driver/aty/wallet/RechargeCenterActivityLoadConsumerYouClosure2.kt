package com.bralavio.consumer_android.designated_driver.aty.wallet

internal object RechargeCenterActivityLoadConsumerYouClosure2 : (Throwable) -> Unit {
    // Errors are deliberately ignored here
    override fun invoke(p1: Throwable) {
    }
}
