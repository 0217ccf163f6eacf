/*
 * An error handler object that passes each Throwable it receives to the imported show() extension.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.renvivex.newcarv3.api.show

/**
 * 错误处理：显示错误信息
 */
internal object MainActivityLoadHomePageClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.show()
    }
}
