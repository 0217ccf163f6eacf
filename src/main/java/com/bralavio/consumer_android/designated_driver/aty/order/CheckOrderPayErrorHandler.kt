/*
 * Gives a stateless singleton for any place that expects a (Throwable) -> Unit callback, passing
 * each error on to show.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.renvivex.newcarv3.api.show

/**
 * 显示检查订单支付时的错误
 */
internal object CheckOrderPayErrorHandler : (Throwable)-> Unit {
    override fun invoke(it: Throwable) {
        show(it)
    }
}
