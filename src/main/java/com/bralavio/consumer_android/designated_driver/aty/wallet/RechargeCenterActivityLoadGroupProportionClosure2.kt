package com.bralavio.consumer_android.designated_driver.aty.wallet

// Errors while loading the group proportion are ignored
internal object RechargeCenterActivityLoadGroupProportionClosure2:(Throwable)->Unit{
    override fun invoke(it: Throwable) {

    }
}
