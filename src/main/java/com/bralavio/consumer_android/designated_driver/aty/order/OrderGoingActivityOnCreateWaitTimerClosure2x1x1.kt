/*
 * Counts down for the given time and every 10 seconds launches a coroutine in the activity's
 * rxLifeScope. The coroutine runs the tick block built from the activity, and a separate error
 * handler deals with failures. Nothing runs when the countdown ends.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.CountDownTimer

import androidx.lifecycle.rxLifeScope

/**
 * 功能：等待订单 计时器
 */
class OrderGoingActivityOnCreateWaitTimerClosure2x1x1(private val activity: OrderGoingActivity, millisInFuture: Long) : CountDownTimer(millisInFuture, 10_000) {

    override fun onFinish() {

    }

    override fun onTick(millisUntilFinished: Long) {
        activity.rxLifeScope.launch(
            OrderGoingActivityOnCreateWaitTimerOnTickClosure2x1x1x1(activity),
            OrderGoingActivityOnCreateWaitTimerOnTickClosure2x1x1x2
        )
    }
}
