/*
 * Error handler that passes any Throwable to the show extension function.
 */
package com.bralavio.consumer_android.dada

import com.renvivex.newcarv3.api.show

/**
 * 检查订单支付的异常处理器
 */
internal object DaDaErrandActivityCheckOrderPayClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.show()
    }

}
