/*
 * Handles a failed login by hiding the activity's progress indicator, then passing the throwable
 * to show.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import com.renvivex.newcarv3.api.show

/**
 * desc   : 登录异常处理类
 */
internal class CodeActivityInitDataClosure4x4(private val aty: CodeActivity) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        aty.disProgress()
        throwable.show()
    }

}
