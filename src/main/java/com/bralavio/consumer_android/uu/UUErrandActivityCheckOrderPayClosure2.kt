/*
 * Error callback that passes any failure from the payment check on to the show extension.
 */
package com.bralavio.consumer_android.uu

import com.renvivex.newcarv3.api.show

/** 检查订单是否支付成功失败 */
internal object UUErrandActivityCheckOrderPayClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.show()
    }
}
