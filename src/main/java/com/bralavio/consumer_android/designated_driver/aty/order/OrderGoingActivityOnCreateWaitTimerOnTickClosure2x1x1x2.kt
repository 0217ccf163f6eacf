package com.bralavio.consumer_android.designated_driver.aty.order

// Errors while refreshing the waiting rules are ignored.
object OrderGoingActivityOnCreateWaitTimerOnTickClosure2x1x1x2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
